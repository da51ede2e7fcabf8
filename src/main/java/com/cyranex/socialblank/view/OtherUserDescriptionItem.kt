/*
 * Lazy-list item lambda that renders OtherUserDescription with the HomeViewModel and the user
 * currently held in userState.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.viewmodel.HomeViewModel

internal class OtherUserDescriptionItem(
    private val hvm: HomeViewModel,
    private val userState: MutableState<DetailOtherUser>
) : (@Composable LazyItemScope.() -> Unit) {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // Reading userState.value here subscribes this item, so replacing the user recomposes the
        // description.
        OtherUserDescription(hvm, userState.value)
    }
}
