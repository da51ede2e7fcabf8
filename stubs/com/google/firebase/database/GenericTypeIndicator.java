/* Stand-in for firebase-database's GenericTypeIndicator (not served here): a subclass carries T for DataSnapshot.getValue. */
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
