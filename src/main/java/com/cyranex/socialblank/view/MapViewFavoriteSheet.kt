/*
 * Plain callback that launches the favorite-sheet toggle in the held coroutine scope and passes on
 * the view model, which may be null.
 */
package com.cyranex.socialblank.view

import androidx.compose.material.ModalBottomSheetState
import com.cyranex.socialblank.viewmodel.PlaceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MapViewFavoriteSheet(
    private val coroutineScope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState,
    private val pvm: PlaceViewModel?,
) : () -> Unit {

    override fun invoke() {
        coroutineScope.launch {
            mapViewFavoriteSheetJob(bottomSheetState, pvm)
        }
    }
}
