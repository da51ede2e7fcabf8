/*
 * Success callback for a Firebase delete that only logs a debug message.
 */
package com.cyranex.socialblank.viewmodel

import android.util.Log

object DeleteInfoRoomSuccess : (Void?) -> Unit {
    override fun invoke(p1: Void?) {
        Log.d("TAG", "Success deleting item")
    }

}
