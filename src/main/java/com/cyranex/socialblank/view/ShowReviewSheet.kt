/*
 * Suspending callback that sets the other-user bottom sheet to review content and flips it between
 * shown and hidden. The scope argument is not used.
 */
package com.cyranex.socialblank.view

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class)
internal class ShowReviewSheet(
    private val display: MutableState<DisplaySheetOtherUser>,
    private val bottomSheetState: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This is assigned even on the hiding path, so a sheet that was showing other content
        // switches to review content before it closes.
        display.value = DisplaySheetOtherUser.review
        // Toggles the sheet: hides it when already shown
        if (bottomSheetState.isVisible) {
            bottomSheetState.hide()
        } else {
            bottomSheetState.show()
        }
    }
}
