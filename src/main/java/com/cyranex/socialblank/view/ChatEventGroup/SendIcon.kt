/*
 * Draws the send icon, tinted with the primary color while the draft has non-blank text and with
 * the subtext color otherwise.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.colorResource
import com.cyranex.socialblank.R

class SendIcon(
    private val newMessage: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        // Reading newMessage.value here makes Compose recolor the icon as the user types; for
        // example, "hi" gives primary and "  " gives subtext.
        Icon(
            imageVector = Icons.Default.Send,
            contentDescription = "Send Button",
            tint = if (newMessage.value.isNotBlank()) colorResource(R.color.colorPrimary) else colorResource(
                R.color.subtextColor
            )
        )
    }
}
