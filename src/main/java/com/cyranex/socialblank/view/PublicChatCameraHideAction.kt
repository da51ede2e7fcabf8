/*
 * Callback that clears the shouldShowCamera flag, if set, and then hides the modal bottom sheet.
 */
package com.cyranex.socialblank.view

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PublicChatCameraHideAction(
    private val coroutineScope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        if (shouldShowCamera.value) {
            shouldShowCamera.value = false
        }
        // hide() suspends, so this plain callback launches it in the given scope instead of
        // calling it directly.
        coroutineScope.launch { bottomSheetState.hide() }
    }
}
