/*
 * Callback that hides the modal bottom sheet and changes no view model state.
 */
package com.cyranex.socialblank.view

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class MapViewHideSheetOnly(
    private val coroutineScope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        // This coroutine is needed because hide() suspends.
        coroutineScope.launch {
            bottomSheetState.hide()
        }
    }
}
