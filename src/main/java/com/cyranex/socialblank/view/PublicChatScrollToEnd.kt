/*
 * Suspending action that animates the message list to its last item.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import com.cyranex.socialblank.model.PublicMessage

class PublicChatScrollToEnd(
    private val scrollState: LazyListState,
    private val publicMessages: State<List<PublicMessage>>
) :
    suspend () -> Unit {
    override suspend fun invoke() {
        // Skipped when empty, since size - 1 would be -1; three messages scroll to index 2.
        if (publicMessages.value.isNotEmpty()) {
            scrollState.animateScrollToItem(publicMessages.value.size - 1)
        }
    }
}
