/*
 * Click handler that hides a modal bottom sheet in a coroutine on the given scope, since hide()
 * suspends.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HideBottomSheetClick(
    private val coroutineScope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState
): () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            bottomSheetState.hide()
        }
    }
}
