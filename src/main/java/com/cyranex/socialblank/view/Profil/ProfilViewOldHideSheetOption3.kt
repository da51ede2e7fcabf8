/*
 * Suspends until the bottom sheet is hidden. ProfilViewOldHideOption3 calls it from a launched
 * coroutine.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
suspend fun hideSheetOption3(bottomSheetState : ModalBottomSheetState) {
    bottomSheetState.hide()

}
