/*
 * Suspending helper with the same behaviour as profilBtnShowSheet: it shows the given modal bottom
 * sheet from a coroutine.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@ExperimentalMaterialApi
suspend fun profilBtnShowSheetSecond(bottomSheetState: ModalBottomSheetState) {
    bottomSheetState.show()
}
