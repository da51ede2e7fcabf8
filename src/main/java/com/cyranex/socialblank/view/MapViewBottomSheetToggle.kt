/*
 * Wraps the suspending sheet toggle in a plain no-argument callback by launching it in the held
 * coroutine scope.
 */
package com.cyranex.socialblank.view

import androidx.compose.material.ModalBottomSheetState
import com.cyranex.socialblank.viewmodel.PlaceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MapViewBottomSheetToggle(
    private val coroutineScope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState,
    private val pvm: PlaceViewModel,
) : () -> Unit {

    override fun invoke() {
        // show and hide suspend while the sheet animates, so they must run inside a coroutine.
        coroutineScope.launch {
            mapViewBottomSheetToggleJob(bottomSheetState, pvm)
        }
    }
}
