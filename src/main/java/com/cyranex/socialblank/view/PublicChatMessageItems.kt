/*
 * Builds the message list by adding one SingleMessage row per public message, flagging rows whose
 * idUser equals the view model's currentUser.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import com.cyranex.socialblank.model.PublicMessage
import com.cyranex.socialblank.viewmodel.PublicChatViewModel

class PublicChatMessageItems(
    private val publicMessages: State<List<PublicMessage>>,
    private val pcvm: PublicChatViewModel?
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // An empty list adds no items at all.
        if (!publicMessages.value.isNullOrEmpty()) {
            val list = publicMessages.value
            // Rows follow the list's order, and the list is read once here so all rows come from
            // the same snapshot.
            lazyListScope.items(list) { message ->
                SingleMessage(message, message.idUser == pcvm?.currentUser, pcvm)
            }
        }
    }
}
