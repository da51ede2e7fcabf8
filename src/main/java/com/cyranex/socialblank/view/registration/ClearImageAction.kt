/*
 * Clears the chosen image by setting both shared Compose states, the URI and the bitmap, to null
 * when invoked.
 */
package com.cyranex.socialblank.view.registration

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.MutableState

internal class ClearImageAction (
    private val bitmap: MutableState<Bitmap?>,
    private val imageUri: MutableState<Uri?>
    ): () -> Unit{
    override fun invoke() {
        imageUri.value = null
        bitmap.value = null
    }
}
