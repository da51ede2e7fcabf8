/*
 * Turns a suspending bottom-sheet hide into a plain callback, using the coroutine scope supplied
 * at construction.
 */
package com.cyranex.socialblank.view

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class DisplayHideSheetThird(private val coroutineScope: CoroutineScope,
                                    private val bottomSheetState: ModalBottomSheetState) : () -> Unit {
    override fun invoke() {
        // The launched job lives as long as the given scope; if that scope is cancelled, the hide
        // stops.
        coroutineScope.launch {
            bottomSheetState.hide()
        }
    }
}
