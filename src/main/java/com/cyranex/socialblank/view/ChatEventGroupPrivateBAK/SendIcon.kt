/*
 * Draws the send icon, tinted with the primary color while the draft in newMessage has
 * non-whitespace text, and with the subtext color otherwise.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.colorResource

import com.cyranex.socialblank.R

import kotlin.jvm.functions.Function2

internal class SendIcon(private val newMessage: MutableState<String>): Function2<Composer, Int, Unit> {
    @Composable
    override fun invoke(p1: Composer, p2: Int) {
        Icon(
            Icons.Default.Send,
            contentDescription = "Send Button",
            tint = if (newMessage.value.isNotBlank()) colorResource(R.color.colorPrimary) else colorResource(
                R.color.subtextColor
            )
        )
    }
}
