/*
 * Click handler that hides a modal bottom sheet by launching the suspending hide in the scope
 * given at construction.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@ExperimentalMaterialApi
internal class ProfilViewHideSheetClick(
    private val scope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState
) : Function0<Unit> {
    override fun invoke() {
        // A coroutine is launched because invoke cannot suspend, so invoke returns before hide
        // finishes.
        scope.launch {
            bottomSheetState.hide()
        }
    }
}
