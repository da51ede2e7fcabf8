/*
 * Callback object that ignores its Void? argument and logs a debug line.
 */
package com.cyranex.socialblank.viewmodel

import android.util.Log

object DeleteRoomSuccess : (Void?) -> Unit {
    override operator fun invoke(it: Void?) {
        Log.d("TAG", "Success deleting item")
    }
}
