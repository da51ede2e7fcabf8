/*
 * Animates the message list to its last item; callers must run it from a coroutine.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.model.PrivateMessageEventOrGroup

class ScrollToLatestMessage(
    private val scrollState: LazyListState,
    private val eventGroupMessage: MutableState<List<PrivateMessageEventOrGroup>>
) {

    suspend operator fun invoke() {
        // An empty list is skipped, since size - 1 would give -1; with 10 messages it scrolls to
        // index 9.
        if (eventGroupMessage.value.isNotEmpty())
            scrollState.animateScrollToItem(eventGroupMessage.value.size - 1)
    }
}
