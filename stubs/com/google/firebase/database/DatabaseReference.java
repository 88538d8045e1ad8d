// Stand-in for Firebase Realtime Database: a path in the in-memory tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class DatabaseReference {
    private static final Random RANDOM = new Random();
    private static long lastPushTime;
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path.replaceAll("^/+|/+$", "");
    }

    // A child with a new key: the time in milliseconds (kept increasing) then random digits.
    public DatabaseReference push() {
        lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        // Firebase push keys are 20 characters from a 64-character alphabet, not hex.
        String key = String.format("%012x%04x", lastPushTime, RANDOM.nextInt(0x10000));
        return new DatabaseReference(database, path.isEmpty() ? key : path + "/" + key);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> updateChildren(Map<String, Object> values) {
        Map<String, Map<String, Object>> before = new HashMap<>();
        for (String listened : database.listeners.keySet()) {
            before.put(listened, database.children(listened));
        }
        Map<String, Object> node = database.node(path, true);
        // A key with '/' stays one child and a null value is stored, where Firebase writes the
        // deeper path and deletes on null; no onChildRemoved is ever raised here.
        for (Map.Entry<String, Object> e : values.entrySet()) {
            node.put(e.getKey(), FirebaseDatabase.copy(e.getValue()));
        }
        for (Map.Entry<String, Map<String, Object>> b : before.entrySet()) {
            for (Map.Entry<String, Object> now : database.children(b.getKey()).entrySet()) {
                boolean added = !b.getValue().containsKey(now.getKey());
                if (added || !Objects.equals(now.getValue(), b.getValue().get(now.getKey()))) {
                    for (ChildEventListener l : database.listenersAt(b.getKey())) {
                        deliver(b.getKey(), l, now.getKey(), now.getValue(), added);
                    }
                }
            }
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> source.setResult(null));
        return source.getTask();
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.listenersAt(path).add(listener);
        for (Map.Entry<String, Object> child : database.children(path).entrySet()) {
            deliver(path, listener, child.getKey(), child.getValue(), true);
        }
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        database.listenersAt(path).remove(listener);
    }

    // Posts the event; a listener removed from the path by then no longer hears it.
    private void deliver(String at, ChildEventListener listener, String key, Object value, boolean added) {
        DataSnapshot snapshot = new DataSnapshot(key, value);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!database.listenersAt(at).contains(listener)) {
                return;
            }
            if (added) {
                // previousChildName is always null here; Firebase passes the previous sibling's
                // key.
                listener.onChildAdded(snapshot, null);
            } else {
                listener.onChildChanged(snapshot, null);
            }
        });
    }
}
