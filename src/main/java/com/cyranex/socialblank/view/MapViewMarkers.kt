/*
 * Draws one map marker for each place that has both coordinates and logs the places that lack
 * them. Tapping a marker copies that place's name, description, picture and id into the caller's
 * states and shows the info panel.
 */
package com.cyranex.socialblank.view

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.rememberMarkerState
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.PlaceModel
import com.cyranex.socialblank.view.Profil.TAG
import java.util.ArrayList

@Composable
fun MapViewMarkers(
    list: ArrayList<PlaceModel>?,
    showInfo: MutableState<Boolean>,
    titlePlace: MutableState<String>,
    descriptionPlace: MutableState<String>,
    picPlace: MutableState<String>,
    placeId: MutableState<Int>,
) {
    // A null list draws no markers.
    list?.forEach { pin ->
        if (pin.latitude != null && pin.longitude != null) {
            // rememberMarkerState keeps the position from the first composition.
            Marker(
                state = rememberMarkerState(
                    position = LatLng(
                        pin.latitude!!,
                        pin.longitude!!
                    )
                ),
                icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_map),
                title = pin.name,
                onClick = {
                    showInfo.value = true
                    titlePlace.value = pin.name
                    descriptionPlace.value = pin.description ?: "Default Marker Title"
                    picPlace.value = pin.url.toString()
                    placeId.value = pin.id
                    false
                }
            )
        } else {
            // Places with no latitude or no longitude get no marker.
            Log.e(TAG, "lieu sans coordonnées: ${pin.name}(${pin.id})")
        }
    }
}
