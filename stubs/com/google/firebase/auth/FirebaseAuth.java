// Stand-in for Firebase Auth: accounts (e-mail -> password) kept in memory only.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final Map<String, String> accounts = new HashMap<>();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return complete("The e-mail address and the password must not be empty.");
        }
        if (accounts.containsKey(email)) {
            return complete("An account already exists for " + email + ".");
        }
        accounts.put(email, password);
        return complete(null);
    }

    // Like the service, refuses an empty e-mail or password at the call, before any task exists.
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            throw new IllegalArgumentException("The e-mail address and the password must not be empty.");
        }
        if (!accounts.containsKey(email)) {
            return complete("There is no account for " + email + ".");
        }
        if (!accounts.get(email).equals(password)) {
            return complete("The password is wrong for " + email + ".");
        }
        return complete(null);
    }

    // Completes the task later on the main thread: with success when error is null.
    private static Task<AuthResult> complete(String error) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                source.setResult(new AuthResult() { });
            } else {
                source.setException(new Exception(error));
            }
        });
        return source.getTask();
    }
}
