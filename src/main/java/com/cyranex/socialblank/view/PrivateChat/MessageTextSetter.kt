/*
 * Forwards each new text value into the shared newMessage state.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.runtime.MutableState

class MessageTextSetter(private val newMessage: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) {
        newMessage.value = text
    }
}
