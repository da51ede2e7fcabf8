/*
 * Wraps the Maps Compose Marker so callers pass a drawable resource id, which
 * Utils.bitmapDescriptor turns into the icon using the given context.
 */
package com.cyranex.socialblank.controller

import android.content.Context
import androidx.compose.runtime.Composable
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.cyranex.socialblank.utils.Utils

/**
 * The default onClick returns true, which consumes the click, so the map does not show the info
 * window or move the camera.
 */
@Composable
fun MapMarker(
    context: Context,
    state: MarkerState,
    title: String? = null,
    snippet: String? = null,
    onClick: (Marker) -> Boolean = { true },
    iconResourceId: Int
) {
    Marker(
        state = state,
        title = title,
        snippet = snippet,
        onClick = onClick,
        icon = Utils.bitmapDescriptor(context,iconResourceId)
    )
}
