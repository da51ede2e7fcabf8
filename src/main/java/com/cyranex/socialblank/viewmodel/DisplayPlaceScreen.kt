/*
 * Lists the place screens the map can request; placeDetail is the only one.
 */
package com.cyranex.socialblank.viewmodel

/** Which place screen the map asked for. */
enum class DisplayPlaceScreen {
    placeDetail
}
