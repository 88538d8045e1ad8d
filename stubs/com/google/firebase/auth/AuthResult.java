// Stand-in for Firebase Auth: the result of a sign-in, which carries nothing here.
package com.google.firebase.auth;

public interface AuthResult {
}
