/*
 * Callback that writes new like and visit counts into the two Compose states it holds, so readers
 * of those states recompose, then shows a long toast.
 */
package com.cyranex.socialblank.view

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class LikeVisitUpdate(
    private val likeState: MutableState<Int>,
    private val visitState: MutableState<Int>,
    private val context: Context
) : (Int, Int) -> Unit {

    override fun invoke(likes: Int, visits: Int) {
        likeState.value = likes
        visitState.value = visits
        // Toast needs a thread with a Looper, so invoke this from the main thread.
        Toast.makeText(
            context,
            com.cyranex.socialblank.R.string.taost_like_sucess,
            Toast.LENGTH_LONG
        ).show()
    }
}
