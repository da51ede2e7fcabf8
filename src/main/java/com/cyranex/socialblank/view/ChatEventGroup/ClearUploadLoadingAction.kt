/*
 * Clears the upload loading flag; passed to addAudioToStorage as its second callback.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import androidx.compose.runtime.MutableState

internal class ClearUploadLoadingAction(
    private val uplaodAudioLoading: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        uplaodAudioLoading.value = false
    }
}
