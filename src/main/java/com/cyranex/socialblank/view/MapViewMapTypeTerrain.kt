/*
 * Callback that sets the shared map type state to terrain, so composables observing it recompose.
 */
package com.cyranex.socialblank.view

import androidx.compose.runtime.MutableState
import com.google.maps.android.compose.MapType

class MapViewMapTypeTerrain(
    private val mapTypeState: MutableState<MapType>,
) : () -> Unit {

    override fun invoke() {
        mapTypeState.value = MapType.TERRAIN
    }
}
