/*
 * Change handler that writes each new input string into the shared message state.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import androidx.compose.runtime.MutableState

class NewMessageTextChange(
    private val newMessage: MutableState<String>
): (String) -> Unit {
    override fun invoke(it: String) {
        newMessage.value = it
    }

}
