/*
 * Looks up the message at a list index and passes it to SingleMessageArchive, flagged as the
 * current user's when its idUser equals the view model's currentUser.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyranex.socialblank.model.PrivateMessage
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

internal class PrivateChatRoomArchiveItemContent(
    private val items: List<PrivateMessage>,
    private val pcvm : PrivateChatViewModel) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
// The index must lie within items, or the list lookup throws.
val item = items[index]
        SingleMessageArchive(
            message = item,
            isCurrentUser = item.idUser == pcvm.currentUser,
            pcvm
        )
    }
}
