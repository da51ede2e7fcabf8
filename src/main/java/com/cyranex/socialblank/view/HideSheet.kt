/*
 * Hides the given modal bottom sheet, suspending the caller until hiding completes or is
 * cancelled.
 */
package com.cyranex.socialblank.view

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun hideSheet(
    bottomSheetState: ModalBottomSheetState
) {
    bottomSheetState.hide()
}
