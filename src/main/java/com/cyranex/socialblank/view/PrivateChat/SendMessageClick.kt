/*
 * Click handler that posts the typed text to the current room through the view model and then
 * empties the input.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.model.PrivateChatRoom
import com.cyranex.socialblank.model.PrivateMessage
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

class SendMessageClick(
    private val newMessage: MutableState<String>,
    private val pcvm: PrivateChatViewModel,
    private val infoRoom: MutableState<PrivateChatRoom>,
    private val chatMessages: MutableState<List<PrivateMessage>>
) : () -> Unit {
    override fun invoke() {
        if (newMessage.value.isNotBlank()) {
            // Sends the text, the room id, three null arguments and the current message list.
            pcvm.PostPrivateMessage(
                newMessage.value,
                infoRoom.value.id,
                null,
                null,
                null,
                chatMessages.value
            )
            // Runs only after the post call returns, so the text passed above is the one typed.
            // Blank input leaves the field as it is.
            newMessage.value = ""
        }
    }
}
