/*
 * Logs a fixed error-level message under Profil's TAG each time it is invoked.
 */
package com.cyranex.socialblank.view

import android.util.Log

import com.cyranex.socialblank.view.Profil.TAG

/** Journalise une erreur.
 */
private object OtherUserErrorLogger : (() -> Unit) {
    override fun invoke() {
        Log.e(TAG, "An error occured")
    }
}
