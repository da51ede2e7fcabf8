/*
 * Callback that loads the place whose id is in shared state, and gives the view model a detail
 * opener and a blocked-toast handler.
 */
package com.cyranex.socialblank.view

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.viewmodel.PlaceViewModel

class MapViewPlaceLoader(
    private val pvm: PlaceViewModel?,
    private val placeIdState: MutableState<Int>,
    private val context: Context,
) : () -> Unit {

    override fun invoke() {
        // Does nothing without a view model or while a single-place load is still running.
        if (pvm != null && !pvm.loadingOnePlace)
        {
            pvm.getOnePlace(
                placeIdState.value,
                MapViewOpenPlaceDetail,
                MapViewShowBlockedToast(context),
            )
        }
    }
}
