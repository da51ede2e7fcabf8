/*
 * Text-change callback that stores each new input string into the shared newMessage state.
 */
package com.cyranex.socialblank.view

import androidx.compose.runtime.MutableState

class PublicChatInputChange(private val newMessage: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) {
        newMessage.value = text
    }
}
