/*
 * Stand-in for firebase-storage's UploadTask (not served here): the bytes are written to the object's file when
 * the task is made; progress listeners then hear the whole transfer once, on the main looper.
 */
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Tasks;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    UploadTask(File target, InputStream in) {
        super(write(target, in));
    }

    private static com.google.android.gms.tasks.Task<TaskSnapshot> write(File target, InputStream in) {
        if (in == null) return Tasks.forException(new IOException("Cannot read the file to upload"));
        long count = 0;
        target.getParentFile().mkdirs();
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            for (int n; (n = input.read(buffer)) > 0; count += n) out.write(buffer, 0, n);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(new TaskSnapshot(count));
    }

    public StorageTask<TaskSnapshot> addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        if (task.isSuccessful()) {
            TaskSnapshot done = task.getResult();
            new Handler(Looper.getMainLooper()).post(() -> listener.onProgress(done));
        }
        return this;
    }

    /**
     * Holds only a byte count, read by both getters; the SDK's snapshot also gives the metadata,
     * the storage reference and the upload session Uri.
     */
    public static class TaskSnapshot {
        private final long bytes;

        TaskSnapshot(long bytes) {
            this.bytes = bytes;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        public long getTotalByteCount() {
            return bytes;
        }
    }
}
