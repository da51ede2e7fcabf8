package com.cyranex.socialblank.view.Profil

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import com.cyranex.socialblank.view.shouldShowCamera
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Needs a scope because invoke() is not suspending but hide() is.
 */
@ExperimentalMaterialApi
internal class ProfilViewCloseCameraSheet(
    private val scope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState
) : Function0<Unit> {
    override fun invoke() {
        // Close the camera if it is open, then hide the sheet in any case
        if(shouldShowCamera.value) {
            shouldShowCamera.value = false
        }
        // The camera flag is cleared at once, before the hide animation starts.
        scope.launch {
            bottomSheetState.hide()
        }
    }
}
