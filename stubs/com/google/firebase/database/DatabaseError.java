/*
 * Stand-in for firebase-database's DatabaseError (not served here). The in-process database refuses no read,
 * so no listener is ever cancelled with one.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
