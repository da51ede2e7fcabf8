/*
 * Renders the admin chat room as a lazy-list item, drawing nothing when the view model is absent.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

internal class AdminChatRoomItem(
    private val pcvm: PrivateChatViewModel?
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // A null view model leaves the item empty instead of failing.
        if (pcvm != null) {
            AdminChatRoom(pcvm)
        }
    }
}
