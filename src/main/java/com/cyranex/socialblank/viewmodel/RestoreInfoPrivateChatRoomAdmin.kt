/*
 * Success handler for a Void result that only logs a debug line.
 */
package com.cyranex.socialblank.viewmodel

import android.util.Log

object RestoreInfoPrivateChatRoomAdmin : (Void?) -> Unit {
    override fun invoke(p1: Void?) {
        Log.d("TAG", "Success send change admin")
    }

}
