/* Stand-in for firebase-auth's AuthResult (not served here): what a successful sign-in task yields. */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
