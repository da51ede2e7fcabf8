/*
 * Send button for the public chat: on tap it posts a non-blank draft through
 * PublicChatViewModel.PostPublicMessage and empties the field, and SendIcon supplies the icon.
 */
package com.cyranex.socialblank.view

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.view.PrivateChat.SendIcon
import com.cyranex.socialblank.viewmodel.PublicChatViewModel

@Composable
fun PublicChatSendIconButton(newMessage: MutableState<String>, model: PublicChatViewModel?) {
    // A blank draft is not sent; the field is cleared once the message is posted.
    IconButton(onClick = {
        if (newMessage.value.isNotBlank()) {
            // With a null model nothing is posted, but the draft is still cleared.
            model?.PostPublicMessage(newMessage.value)
            newMessage.value = ""
        }
    }) {
        // SendIcon(newMessage) returns a function, and the trailing () calls it here to draw the
        // icon.
        SendIcon(newMessage)()
    }
}
