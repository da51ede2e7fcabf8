/*
 * Sets the shared image-uri state to null, so no picture stays selected afterwards.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import android.net.Uri

import androidx.compose.runtime.MutableState

internal class ClearImageUriAction(private val imageUri: MutableState<Uri?>) : () -> Unit {
    override fun invoke() {
        imageUri.value = null
    }
}
