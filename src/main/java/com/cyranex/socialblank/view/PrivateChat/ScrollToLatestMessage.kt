/*
 * Animates the lazy list so that its last item, the newest message, comes into view.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import com.cyranex.socialblank.model.PrivateMessage

suspend fun scrollToLatestMessage(scrollState: LazyListState, chatMessages: MutableState<List<PrivateMessage>>) {
    // Skipping an empty list avoids scrolling to index -1.
    if (chatMessages.value.isNotEmpty()) {
        val lastMessageIndex = chatMessages.value.size - 1
        scrollState.animateScrollToItem(lastMessageIndex)
    }
}
