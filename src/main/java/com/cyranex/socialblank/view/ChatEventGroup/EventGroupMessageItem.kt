/*
 * Renders one row of the event or group chat list. Called with the list's item scope and an index,
 * it draws the message at that index as a SingleMessageEventGroup, and draws nothing for an entry
 * whose message is null.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.cyranex.socialblank.model.PrivateMessageEventOrGroup
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel

internal class EventGroupMessageItem(
    private val items: List<Any?>,
    private val model: ChatEventGroupViewModel
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws ClassCastException if any item is not a PrivateMessageEventOrGroup.
        val item = items[index] as PrivateMessageEventOrGroup
        if(item.message != null) {
            // The own-message flag compares idUser with me's id as text; a null me compares
            // against "null".
            SingleMessageEventGroup(item, item.idUser == model.me?.id.toString(), model)
        }

    }



}
