package com.cyranex.socialblank.services

import android.content.Context

import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase

/**
 * Singleton to manage Firebase instance across the application
 * Ensures a single Firebase instance is used throughout the app lifecycle
 */
object FirebaseManager {
    /**
     * A plain field with no locking, so initialize should run from one thread at startup.
     */
    private var isInitialized = false

    /**
     * Initialize Firebase once at application startup
     */
    fun initialize(context: Context) {
        if (!isInitialized) {
            FirebaseApp.initializeApp(context)
            try {
                // Enable disk persistence for offline capabilities
                FirebaseDatabase.getInstance().setPersistenceEnabled(true);
            } catch (ignore: Exception) {
                // Already enabled or not supported
            }

            // Set even when enabling persistence failed, so later calls skip setup entirely.
            isInitialized = true
        }
    }

    /**
     * Get Firebase Database instance
     */
    fun getDatabaseInstance(): FirebaseDatabase {
        // Throws IllegalStateException if initialize has not run yet.
        check(isInitialized) { "Firebase must be initialized first" }
        return FirebaseDatabase.getInstance()
    }
}
