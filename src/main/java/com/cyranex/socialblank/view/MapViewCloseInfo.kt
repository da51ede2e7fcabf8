/*
 * Map click callback that hides the place info panel, whatever position was tapped.
 */
package com.cyranex.socialblank.view

import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.model.LatLng

private class MapViewCloseInfo(
    private val showInfo: MutableState<Boolean>
) : (LatLng) -> Unit {
    override fun invoke(position: LatLng) {
        showInfo.value = false
    }
}
