/*
 * Helpers that read and write the photo-grid state of the AddPic and AddPicBAK pickers, plus the
 * storage permission gate and the grid's add-button icon. Each state helper takes the Compose
 * MutableState it acts on, so the caller owns the state and shares it only by passing it in. The
 * Bak variants forward to the plain ones, so both screens change their grids in the same way. The
 * permission helper runs the given action only below API 30, and only once read permission is
 * held.
 */
package com.cyranex.socialblank.view.Profil

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.Picture

// State of the photo grids of AddPic / AddPicBAK, read and written by their picker and delete handlers.

internal fun addPicGetPhotos(photos: MutableState<MutableList<Picture?>?>) = photos.value

/**
 * Assigning value replaces the held count, and composables that read nbItems recompose with the
 * new number.
 */
internal fun addPicSetNbItems(nbItems: MutableState<Int>, value: Int) { nbItems.value = value }

internal fun addPicSetMessage(message: MutableState<String>, value: String) { message.value = value }

/**
 * Returns the list instance held by the state itself, or null when the state holds null.
 */
internal fun addPicBakGetPhotos(photos: MutableState<MutableList<Picture?>?>) = addPicGetPhotos(photos)

internal fun addPicBakSetNbItems(nbItems: MutableState<Int>, value: Int) = addPicSetNbItems(nbItems, value)

internal fun addPicBakSetMessage(message: MutableState<String>, value: String) = addPicSetMessage(message, value)

// Below Android 11, asks for storage read permission before running the picker
internal fun addPicRequestLegacyPermissions(context: Context, function: () -> Unit) {
    // This only acts below API 30, which is exactly when it is called. On newer versions the
    // function would not run at all.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        // A granted permission goes straight to the action. Any other result leads to the request
        // below.
        if (ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            // The cast requires the composition's context to be an Activity, otherwise it
            // throws. When permission is not yet granted, only the request is made. The picker
            // opens on a later tap once permission is held.
            ActivityCompat.requestPermissions(
                context as Activity,
                arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE),
                101
            )
        } else {
            // The action runs inside this call, before the helper returns.
            function()
        }
    }
}

/** Content of the add button closing a photo grid. */
@Composable
fun addPicButtonContent() {
    // The icon is four times the default button icon size and takes the app's primary colour.
    Icon(
        imageVector = Icons.Filled.Add,
        contentDescription = "ADD",
        modifier = Modifier.size(ButtonDefaults.IconSize.times(4)),
        tint = colorResource(id = R.color.colorPrimary)
    )
}
