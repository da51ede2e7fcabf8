/*
 * Success callback for deleting a room's user list; it only logs.
 */
package com.cyranex.socialblank.viewmodel

import android.util.Log

object DeleteListUserForRoomSuccess: (Void?) -> Unit {
    override fun invoke(p1: Void?) {
        Log.d("TAG", "Success deleting item")
    }
}
