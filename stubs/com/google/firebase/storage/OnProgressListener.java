// Stand-in for Firebase Storage: called as a transfer goes on.
package com.google.firebase.storage;

public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
