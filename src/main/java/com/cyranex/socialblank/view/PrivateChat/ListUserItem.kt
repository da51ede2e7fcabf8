/*
 * Lazy-list item that shows the chat's user list and passes it the current admin flag.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

internal class ListUserItem(
    private val pcvm: PrivateChatViewModel?,
    private val youAreAdmin: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        if (pcvm != null) {
            // A null view model renders nothing. The flag is passed as a plain Boolean, so
            // ListUser gets a snapshot on each recomposition.
            ListUser(pcvm, youAreAdmin.value)
        }
    }
}
