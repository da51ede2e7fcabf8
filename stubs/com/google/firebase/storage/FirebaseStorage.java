/*
 * Stand-in for Firebase Storage (com.google.firebase:firebase-storage, not served here): objects are files in the
 * folder "firebase-storage" of the app's files dir; a download URL is the file:// Uri of the file, which the app's
 * image loading and players open like any URL.
 */
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;
import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    static File folder() {
        return new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), "firebase-storage");
    }
}
