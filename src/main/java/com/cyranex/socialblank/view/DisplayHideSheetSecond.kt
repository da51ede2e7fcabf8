/*
 * Wraps hiding a modal bottom sheet as a `() -> Unit` callback that needs no coroutine at the call
 * site.
 */
package com.cyranex.socialblank.view

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class DisplayHideSheetSecond(private val coroutineScope: CoroutineScope,
                                     private val bottomSheetState: ModalBottomSheetState) : () -> Unit {
    override fun invoke() {
        // hide() suspends, so invoke() launches it in the scope it was given instead of blocking
        // the caller.
        coroutineScope.launch {
            bottomSheetState.hide()
        }
    }
}
