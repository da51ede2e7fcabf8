/*
 * Callback that writes the received boolean to the debug log under Profil.TAG.
 */
package com.cyranex.socialblank.view

import android.util.Log
import com.cyranex.socialblank.view.Profil.TAG

internal object LogAdded : (Boolean) -> Unit {

    override fun invoke(added: Boolean) {
        Log.d(TAG, "added: $added")
    }
}
