/*
 * Suspending helper that opens the given modal bottom sheet, so it must be called from a
 * coroutine.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
suspend fun showProfilBtnSheetAlt(bottomSheetState:ModalBottomSheetState) {
    bottomSheetState.show()
}
