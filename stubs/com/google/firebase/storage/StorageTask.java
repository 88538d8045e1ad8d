// Stand-in for Firebase Storage: a file copy done later on the main thread, as a gms Task with progress.
package com.google.firebase.storage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.*;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class StorageTask<T> extends Task<T> {
    private final TaskCompletionSource<T> source = new TaskCompletionSource<>();
    private final Task<T> task = source.getTask();
    private final List<OnProgressListener<? super T>> progressListeners = new ArrayList<>();

    abstract T snapshot(long transferred, long total);

    // Posts the copy of from to to; a missing from fails the task with the message missing.
    void start(File from, File to, String missing) {
        // The whole copy runs on the main thread in one posted step, where Firebase transfers in
        // the background and only calls the listeners on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                copy(from, to, missing);
            } catch (IOException e) {
                // Fails with the raw IOException rather than Firebase's StorageException.
                source.setException(e);
            }
        });
    }

    private void copy(File from, File to, String missing) throws IOException {
        if (!from.isFile()) {
            throw new FileNotFoundException(missing);
        }
        File parent = to.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        long total = from.length();
        long done = 0;
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                progress(done, total);
            }
        }
        if (done == 0) {
            progress(0, 0);
        }
        source.setResult(snapshot(done, total));
    }

    private void progress(long done, long total) {
        T snapshot = snapshot(done, total);
        for (OnProgressListener<? super T> l : new ArrayList<>(progressListeners)) {
            l.onProgress(snapshot);
        }
    }

    public StorageTask<T> addOnProgressListener(OnProgressListener<? super T> listener) {
        progressListeners.add(listener);
        return this;
    }

    @Override
    public StorageTask<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public StorageTask<T> addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    // The rest of Task, handed to the wrapped task.
    @Override
    public StorageTask<T> addOnSuccessListener(Executor e, OnSuccessListener<? super T> l) {
        task.addOnSuccessListener(e, l);
        return this;
    }

    @Override
    public StorageTask<T> addOnSuccessListener(Activity a, OnSuccessListener<? super T> l) {
        task.addOnSuccessListener(a, l);
        return this;
    }

    @Override
    public StorageTask<T> addOnFailureListener(Executor e, OnFailureListener l) {
        task.addOnFailureListener(e, l);
        return this;
    }

    @Override
    public StorageTask<T> addOnFailureListener(Activity a, OnFailureListener l) {
        task.addOnFailureListener(a, l);
        return this;
    }

    @Override
    public boolean isComplete() {
        return task.isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return task.isSuccessful();
    }

    @Override
    public boolean isCanceled() {
        // Always false here, since this stub has no cancel(), pause() or resume(), which
        // Firebase's StorageTask offers.
        return task.isCanceled();
    }

    @Override
    public T getResult() {
        return task.getResult();
    }

    @Override
    public <X extends Throwable> T getResult(Class<X> type) throws X {
        return task.getResult(type);
    }

    @Override
    public Exception getException() {
        return task.getException();
    }
}
