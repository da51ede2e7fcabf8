/*
 * Sends the typed draft as a text message through the view model's PostMessage, then clears the
 * input field.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.model.TypeMessagePush
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel

class SendMessageClick(
    private val newMessage: MutableState<String>,
    private val cegvm: ChatEventGroupViewModel
) : () -> Unit {
    override fun invoke() {
        // A blank draft such as "  " is neither posted nor cleared.
        if (newMessage.value.isNotBlank()) {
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
            // The field is cleared even when _typeItemOpen is null and nothing was posted.
            newMessage.value = ""
        }
    }
}
