/*
 * Toggles the modal bottom sheet. Opening it resets the place suggestion and selects the new-place
 * content. Closing it restores the default content.
 */
package com.cyranex.socialblank.view

import androidx.compose.material.ModalBottomSheetState
import com.cyranex.socialblank.viewmodel.DisplaySheetMap
import com.cyranex.socialblank.viewmodel.PlaceViewModel

suspend fun mapViewBottomSheetToggleJob(
    bottomSheetState: ModalBottomSheetState,
    pvm: PlaceViewModel,
) {
    // The current visibility sets the direction, so two calls in a row open the sheet and then
    // close it.
    if (!bottomSheetState.isVisible) {
        bottomSheetState.show()

        pvm.resetSuggestPlace()
        pvm.mapBottomSheet = DisplaySheetMap.suggestNewPlace
    } else {
        bottomSheetState.hide()

        pvm.mapBottomSheet = DisplaySheetMap.default
    }
}
