/*
 * Success callback that only writes a fixed debug line; the Void result is ignored.
 */
package com.cyranex.socialblank.viewmodel

import android.util.Log

object PostListRoomForUserSuccess : ((Void?) -> Unit) {
    override fun invoke(p1: Void?) {
        Log.d("TAG", "Success send id room to list")
    }
}
