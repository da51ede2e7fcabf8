/*
 * Drops the selected picture by setting the shared image state to null.
 */
package com.cyranex.socialblank.view.PrivateChat

import android.net.Uri
import androidx.compose.runtime.MutableState

internal class ClearImageUriAction(
    private val imageUri: MutableState<Uri?>,
) : () -> Unit {
    override fun invoke() {
        imageUri.value = null
    }
}
