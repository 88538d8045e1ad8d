// Stand-in for Firebase Storage: objects are files in a local folder, set by the system
// property firebase.storage.dir (default stubs/storage, relative to the working directory).
package com.google.firebase.storage;

import android.net.Uri;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference(String path) {
        return new StorageReference(path);
    }

    // The object path is the URL-decoded part after "/o/", up to '?'.
    public StorageReference getReferenceFromUrl(String url) {
        int start = url.indexOf("/o/");
        if (start < 0) {
            throw new IllegalArgumentException("Not a storage object URL: " + url);
        }
        int end = url.indexOf('?', start);
        return new StorageReference(Uri.decode(url.substring(start + 3, end < 0 ? url.length() : end)));
    }
}
