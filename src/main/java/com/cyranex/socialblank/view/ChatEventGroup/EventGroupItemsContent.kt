/*
 * Fills a lazy list with one row per event or group message, putting a TextLoadMessage item at the
 * top when the list is large enough.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.model.PrivateMessageEventOrGroup
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel

class EventGroupItemsContent(
    private val eventGroupMessage: MutableState<List<PrivateMessageEventOrGroup>>,
    private val cegvm: ChatEventGroupViewModel
): (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // A full page of messages gets a header item on top
        if (eventGroupMessage.value.size >= 50)
            scope.item(content = { TextLoadMessage(cegvm) })

        scope.items(eventGroupMessage.value) { message ->
            SingleMessageEventGroupPrivate(
                message,
                message.idUser == cegvm.me?.id.toString(),
                cegvm
            )
        }
    }
}
