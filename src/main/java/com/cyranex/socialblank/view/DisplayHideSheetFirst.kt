/*
 * Turns the suspending hide of a bottom sheet into a plain no-argument callback, such as a click
 * handler.
 */
package com.cyranex.socialblank.view

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class DisplayHideSheetFirst(private val coroutineScope: CoroutineScope,
                                    private val bottomSheetState: ModalBottomSheetState) : () -> Unit {
    override fun invoke() {
        // The callback returns at once, and the hide animation runs in the launched coroutine.
        coroutineScope.launch {
            bottomSheetState.hide()
        }
    }
}
