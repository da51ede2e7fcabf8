/*
 * A success callback that only logs a deletion message and ignores its argument.
 */
package com.cyranex.socialblank.viewmodel

import android.util.Log

internal val LeaveRoomSuccessCallback: (Void?) -> Unit
    get() = {      //success
        Log.d("TAG", "Success deleting item");
    }
