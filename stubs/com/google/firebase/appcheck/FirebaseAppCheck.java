/*
 * Stand-in for Firebase App Check (com.google.firebase:firebase-appcheck, not served here): it attests nothing;
 * installing a provider factory changes nothing.
 */
package com.google.firebase.appcheck;

public class FirebaseAppCheck {
    private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();

    /**
     * Needs no FirebaseApp; the real getInstance throws without one.
     */
    public static FirebaseAppCheck getInstance() {
        return INSTANCE;
    }

    public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
        // Nothing to attest: the stand-ins of the other Firebase services ask for no App Check token.
    }
}
