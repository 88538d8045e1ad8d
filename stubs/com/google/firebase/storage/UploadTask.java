// Stand-in for Firebase Storage: copies a local file into the store.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    private final File object;

    UploadTask(File source, File object) {
        this.object = object;
        start(source, object, "The file to upload does not exist: " + source);
    }

    // The download URL is the stored object's own file.
    @Override
    TaskSnapshot snapshot(long transferred, long total) {
        // Firebase gives an https download link here, not a local file URI.
        return new TaskSnapshot(transferred, total, Uri.fromFile(object.getAbsoluteFile()));
    }

    public static class TaskSnapshot {
        private final long transferred;
        private final long total;
        private final Uri downloadUrl;

        TaskSnapshot(long transferred, long total, Uri downloadUrl) {
            this.transferred = transferred;
            this.total = total;
            this.downloadUrl = downloadUrl;
        }

        public long getBytesTransferred() {
            return transferred;
        }

        public long getTotalByteCount() {
            return total;
        }

        public Uri getDownloadUrl() {
            return downloadUrl;
        }
    }
}
