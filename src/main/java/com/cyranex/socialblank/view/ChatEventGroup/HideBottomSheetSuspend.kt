/*
 * Suspending version for callers already inside a coroutine; hides the sheet directly.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import androidx.compose.material.ModalBottomSheetState

class HideBottomSheetSuspend(
    private val bottomSheetState: ModalBottomSheetState
) {
    suspend operator fun invoke() {
        bottomSheetState.hide()
    }
}
