/*
 * Draws the send icon, tinted with the primary colour once the message has non-whitespace text and
 * with the subtext colour otherwise.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.colorResource

import com.cyranex.socialblank.R

internal class SendButtonIcon(
    private val newMessage: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.Send,
            contentDescription = "Send Button",
            tint = if (newMessage.value.isNotBlank()) {
                colorResource(id = R.color.colorPrimary)
            } else {
                colorResource(id = R.color.subtextColor)
            }
        )
    }
}
