/*
 * Suspending helper that opens the given modal bottom sheet inside a coroutine.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.material.ModalBottomSheetState

suspend fun showProfilBtnSheet(bottomSheetState:ModalBottomSheetState) {
    bottomSheetState.show()
}
