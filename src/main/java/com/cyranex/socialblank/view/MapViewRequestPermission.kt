/*
 * Callback that uses the given launcher to request the single permission it holds. The launcher's
 * own callback receives the result.
 */
package com.cyranex.socialblank.view

import androidx.activity.compose.ManagedActivityResultLauncher

internal class MapViewRequestPermission(
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val locationPermission: String,
) : () -> Unit {
    override fun invoke() {
        permissionLauncher.launch(locationPermission)
    }
}
