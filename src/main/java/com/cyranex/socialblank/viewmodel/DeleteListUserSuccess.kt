/*
 * Callback object taking a Void? result that only writes a debug log line.
 */
package com.cyranex.socialblank.viewmodel

import android.util.Log

object DeleteListUserSuccess :(Void?) -> Unit{
    override fun invoke(it: Void?) {
        Log.d("TAG", "Success deleting item")
    }
}
