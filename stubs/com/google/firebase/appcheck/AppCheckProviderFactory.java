/* Stand-in for firebase-appcheck's AppCheckProviderFactory (not served here). */
package com.google.firebase.appcheck;

/**
 * Lacks the real interface's create method.
 */
public interface AppCheckProviderFactory {
}
