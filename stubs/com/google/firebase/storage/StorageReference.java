// Stand-in for Firebase Storage: the path of an object, stored as <dir>/<path> (see FirebaseStorage).
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path.replaceAll("^/+|/+$", "");
    }

    public StorageReference child(String path) {
        return new StorageReference(this.path.isEmpty() ? path : this.path + "/" + path);
    }

    public FileDownloadTask getFile(File destination) {
        return new FileDownloadTask(path, file(), destination);
    }

    public UploadTask putFile(Uri uri) {
        // Takes uri.getPath() as a local file path; Firebase also reads content URIs.
        return new UploadTask(new File(uri.getPath()), file());
    }

    private File file() {
        return new File(System.getProperty("firebase.storage.dir", "stubs/storage"), path);
    }
}
