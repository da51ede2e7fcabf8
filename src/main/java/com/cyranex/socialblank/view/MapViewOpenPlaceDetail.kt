/*
 * Callback that sends the main navigation to the placeDetail route.
 */
package com.cyranex.socialblank.view

import com.cyranex.socialblank.controller.MainNav

internal object MapViewOpenPlaceDetail : () -> Unit {
    override fun invoke() {
        MainNav.navigate("placeDetail")
    }
}
