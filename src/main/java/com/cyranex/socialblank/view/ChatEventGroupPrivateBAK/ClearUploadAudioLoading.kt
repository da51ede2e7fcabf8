/*
 * Ends an audio-upload loading state by setting the shared flag to false when invoked.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import androidx.compose.runtime.MutableState

class ClearUploadAudioLoading(private val uplaodAudioLoading: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        uplaodAudioLoading.value = false
    }
}
