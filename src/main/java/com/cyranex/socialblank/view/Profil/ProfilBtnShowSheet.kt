/*
 * Suspending helper that shows the given modal bottom sheet, so it must be called from a
 * coroutine.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@ExperimentalMaterialApi
suspend fun profilBtnShowSheet(bottomSheetState: ModalBottomSheetState) {
    bottomSheetState.show()
}
