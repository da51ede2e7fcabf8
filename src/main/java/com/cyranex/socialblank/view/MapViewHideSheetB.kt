/*
 * Callback that closes the modal bottom sheet and resets the map sheet held by a view model that
 * must be present.
 */
package com.cyranex.socialblank.view

import androidx.compose.material.ModalBottomSheetState
import com.cyranex.socialblank.viewmodel.DisplaySheetMap
import com.cyranex.socialblank.viewmodel.PlaceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class MapViewHideSheetB(
    private val coroutineScope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState,
    private val pvm: PlaceViewModel,
) : () -> Unit {
    override fun invoke() {
        // The sheet is hidden first, so the sheet content only changes after hide() returns.
        coroutineScope.launch {
            bottomSheetState.hide()

            // No null check is needed here because pvm is non-null.
            pvm.mapBottomSheet = DisplaySheetMap.default
        }
    }
}
