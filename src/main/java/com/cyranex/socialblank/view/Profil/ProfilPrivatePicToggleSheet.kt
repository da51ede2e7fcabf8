/*
 * Suspending toggle for the profile bottom sheet: it hides the sheet when visible, otherwise
 * selects the private-photos content and shows the sheet.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import com.cyranex.socialblank.viewmodel.ProfilViewModel

@OptIn(ExperimentalMaterialApi::class)
suspend fun togglePrivatePhotosSheet(bottomSheetState : ModalBottomSheetState, pvm : ProfilViewModel?) {
    if (bottomSheetState.isVisible) {
        bottomSheetState.hide()
    } else {
        // The content is chosen before show() starts. With a null view model the selection is
        // skipped, but the sheet still opens.
        pvm?.profilBottomSheet = ProfilViewModel.DisplaySheet.privatePhotos
        bottomSheetState.show()
    }
}
