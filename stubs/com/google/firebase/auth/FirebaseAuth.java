/*
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served here). signInWithCustomToken takes the
 * backend's JWT (header.payload.signature, base64url JSON payload) and signs in as the user its payload names
 * ("id", else "sub"); a token it can't read fails the task and leaves the current user as it was.
 */
package com.google.firebase.auth;

import android.util.Base64;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private volatile FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        String uid = null;
        try {
            String[] parts = token.split("\\.");
            if (parts.length == 3) {
                // The signature is never checked; the real service verifies it and expects its own
                // custom-token claims.
                byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                JsonObject claims = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonElement id = claims.has("id") ? claims.get("id") : claims.get("sub");
                if (id != null && id.isJsonPrimitive() && !id.getAsString().isEmpty()) uid = id.getAsString();
            }
        } catch (RuntimeException unreadable) {
            uid = null;
        }
        if (uid == null) {
            return Tasks.forException(new FirebaseException("The custom token format is incorrect."));
        }
        FirebaseUser user = new FirebaseUser(uid);
        currentUser = user;
        // The task is already complete, unlike the real one, which completes after the backend
        // answers.
        return Tasks.forResult(() -> user);
    }
}
