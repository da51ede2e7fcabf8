/*
 * Posts the typed text through the view model as a text message for the open item, then empties
 * the input; text that is empty or only whitespace is ignored.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import androidx.compose.runtime.MutableState

import com.cyranex.socialblank.model.TypeMessagePush
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel

internal class SendMessageAction(
    private val newMessage: MutableState<String>,
    private val cegvm: ChatEventGroupViewModel
) : () -> Unit {

    override fun invoke() {
        if (!newMessage.value.isBlank()) {
            // If no item type is open, nothing is posted, but the field below is still cleared.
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
            newMessage.value = ""
        }
    }

}
