/*
 * Toggles the bottom sheet for favorites. Opening it fetches favorites and selects the favorite
 * content. Closing it restores the default content.
 */
package com.cyranex.socialblank.view

import androidx.compose.material.ModalBottomSheetState
import com.cyranex.socialblank.viewmodel.DisplaySheetMap
import com.cyranex.socialblank.viewmodel.PlaceViewModel

suspend fun mapViewFavoriteSheetJob(
    bottomSheetState: ModalBottomSheetState,
    pvm: PlaceViewModel?,
) {
    if (!bottomSheetState.isVisible) {
        bottomSheetState.show()

        // With a null view model only the sheet moves and no content changes.
        pvm?.getFavorite()
        pvm?.mapBottomSheet = DisplaySheetMap.favorite
    } else {
        bottomSheetState.hide()

        pvm?.mapBottomSheet = DisplaySheetMap.default
    }
}
