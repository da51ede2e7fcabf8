/*
 * Suspending action that hides the modal bottom sheet; it must run inside a coroutine.
 */
package com.cyranex.socialblank.view

import androidx.compose.material.ModalBottomSheetState

class PublicChatSheetHide(private val bottomSheetState: ModalBottomSheetState) :
    suspend () -> Unit {
    override suspend fun invoke() {
        bottomSheetState.hide()
    }
}
