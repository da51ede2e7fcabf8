/*
 * Disposal hook that tells the view model the public chat view has left; a null model is skipped.
 */
package com.cyranex.socialblank.view

import androidx.compose.runtime.DisposableEffectResult
import com.cyranex.socialblank.viewmodel.PublicChatViewModel

class PublicChatDisposeEffect(private val model: PublicChatViewModel?) : DisposableEffectResult {
    override fun dispose() {
        model?.WhenChatPublicViewDisappear()
    }
}
