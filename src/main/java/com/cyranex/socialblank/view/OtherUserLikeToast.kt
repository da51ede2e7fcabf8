package com.cyranex.socialblank.view

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.cyranex.socialblank.R

/**
 * Met à jour les compteurs d'aime et de visites, puis affiche un toast de confirmation.
 */
private class OtherUserLikeToast(
    private val like: MutableState<Int>,
    private val visit: MutableState<Int>,
    private val context: Context) : ((Int, Int) -> Unit) {
    /**
     * Replaces both counters with the given values instead of incrementing them, then toasts on
     * every call.
     */
    override fun invoke(likeVal: Int, visitVal: Int) {
        like.value = likeVal
        visit.value = visitVal
        Toast.makeText(context, R.string.taost_like_sucess, Toast.LENGTH_LONG).show()
    }
}
