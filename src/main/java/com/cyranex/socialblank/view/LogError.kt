/*
 * No-argument callback that logs a fixed error message under Profil.TAG.
 */
package com.cyranex.socialblank.view

import android.util.Log
import com.cyranex.socialblank.view.Profil.TAG

internal object LogError : () -> Unit {

    override fun invoke() {
        Log.e(TAG, "An error occured")
    }
}
