/*
 * Success handler for a Void result that only logs a debug line.
 */
package com.cyranex.socialblank.viewmodel

import android.util.Log

object PostMetaData: (Void?) -> Unit {
    override fun invoke(p1: Void?) {
        Log.d("TAG", "Success send dataUser")
    }
}
