/*
 * Callback that only switches the shared audio upload loading flag back to false.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.runtime.MutableState

class ClearUploadLoading(
    private val uploadAudioLoading: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        uploadAudioLoading.value = false
    }
}
