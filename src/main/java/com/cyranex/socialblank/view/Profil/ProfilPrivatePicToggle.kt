/*
 * Toggles the bottom sheet: a visible sheet is hidden, otherwise the sheet content is set to
 * privatePhotos and the sheet is shown.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import com.cyranex.socialblank.viewmodel.ProfilViewModel

@ExperimentalMaterialApi
suspend fun profilPrivatePicToggle(bottomSheetState: ModalBottomSheetState, pvm: ProfilViewModel?) {
    if (bottomSheetState.isVisible) {
        bottomSheetState.hide()
        // Returning here keeps a hide from falling through to show again.
        return
    }

    // With a null pvm the sheet still opens, showing whatever content was selected before.
    pvm?.profilBottomSheet = ProfilViewModel.DisplaySheet.privatePhotos
    bottomSheetState.show()
}
