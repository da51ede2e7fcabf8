package com.cyranex.socialblank.view

import android.util.Log

import com.cyranex.socialblank.view.Profil.TAG

/** Journalise si l'utilisateur a été ajouté.
 */
private object OtherUserAddedLogger : ((Boolean) -> Unit) {
    override fun invoke(added: Boolean) {
        // Debug level only; logs the result whether true or false.
        Log.d(TAG, "added: $added")
    }
}
