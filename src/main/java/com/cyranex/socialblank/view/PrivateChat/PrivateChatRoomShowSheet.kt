/*
 * Suspends until the given modal bottom sheet is fully shown.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.material.ModalBottomSheetState

internal suspend fun showBottomSheet(bottomSheetState: ModalBottomSheetState) {
    bottomSheetState.show()
}
