/*
 * Click handler that clears the shared camera flag right away, then launches the suspending sheet
 * hide in the given scope, because a plain callback cannot suspend.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import com.cyranex.socialblank.view.shouldShowCamera
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
class  ProfilViewOldCameraHide(
    private val coroutineScope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState) : ()->Unit {

    override operator fun invoke() {
        // The flag is written only when it is true, so an already false flag is left untouched.
        if (shouldShowCamera.value) {
            shouldShowCamera.value = false
        }
        // invoke returns before the hide animation finishes.
        coroutineScope.launch {
            hideSheetCamera(bottomSheetState)
        }
    }
}
