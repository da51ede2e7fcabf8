/*
 * Posts the draft text as a text message to the currently open item, then clears the draft. A
 * blank draft is ignored and left untouched.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import androidx.compose.runtime.MutableState

import com.cyranex.socialblank.model.TypeMessagePush
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel

import kotlin.jvm.functions.Function0

internal class SendNewMessage(
    private val newMessage: MutableState<String>,
    private val cegvm: ChatEventGroupViewModel
): Function0<Unit> {
    override fun invoke() {
        if (newMessage.value.isNotBlank()) {
            // If _typeItemOpen is null, nothing is posted, yet the draft is still cleared on the
            // line after this block.
            cegvm._typeItemOpen?.let {
                cegvm.PostMessage(
                    newMessage.value,
                    null,
                    null,
                    null,
                    cegvm._idItemOpen.toString(),
                    it,
                    TypeMessagePush.text
                )
            }
            // This sits inside the isNotBlank check, so only a non-blank draft gets reset to
            // empty.
            newMessage.value = ""
        }
    }
}
