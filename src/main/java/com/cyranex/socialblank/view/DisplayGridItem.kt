package com.cyranex.socialblank.view

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.viewmodel.HomeViewModel

/**
 * One cell of the user grid.
 */
@Composable
fun LazyGridItemScope.gridUserItem(otherUsers: ArrayList<DetailOtherUser>, hvm: HomeViewModel, index: Int) {
    // Grid may hold more cells than loaded users
    if (index < otherUsers.size) {
        // With 3 users, indices 0 to 2 render cards; index 3 and beyond emit nothing.
        val otherUser = otherUsers[index]
        CardOtherUser(
            hvm = hvm,
            user = otherUser,
        )
    }
}
