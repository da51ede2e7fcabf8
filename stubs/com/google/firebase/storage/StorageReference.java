/* Stand-in for firebase-storage's StorageReference (not served here): a file under FirebaseStorage's folder. */
package com.google.firebase.storage;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) joined.append(joined.length() == 0 ? "" : "/").append(segment);
        }
        return new StorageReference(joined.toString());
    }

    public UploadTask putBytes(byte[] bytes) {
        return new UploadTask(file(), new ByteArrayInputStream(bytes));
    }

    public UploadTask putFile(Uri uri) {
        InputStream in;
        try {
            in = FirebaseApp.getInstance().getApplicationContext().getContentResolver().openInputStream(uri);
        } catch (IOException | RuntimeException e) {
            in = null;
        }
        return new UploadTask(file(), in);
    }

    public Task<Uri> getDownloadUrl() {
        File file = file();
        // Fails with a plain FirebaseException, where Firebase Storage fails with a
        // StorageException (a FirebaseException subclass) carrying ERROR_OBJECT_NOT_FOUND.
        if (!file.isFile()) return Tasks.forException(new FirebaseException("Object does not exist at location: " + path));
        return Tasks.forResult(Uri.fromFile(file));
    }

    private File file() {
        return new File(FirebaseStorage.folder(), path);
    }
}
