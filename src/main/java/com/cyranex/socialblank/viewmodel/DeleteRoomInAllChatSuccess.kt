/*
 * Success callback for removing a room from a chat list; it only logs.
 */
package com.cyranex.socialblank.viewmodel

import android.util.Log

object DeleteRoomInAllChatSuccess : (Void?) -> Unit {
    override fun invoke(p1: Void?) {
        Log.d("TAG", "Success deleting item")
    }
}
