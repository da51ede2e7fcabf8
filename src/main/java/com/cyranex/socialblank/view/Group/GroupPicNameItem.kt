/*
 * Holds a GroupViewModel and, when invoked inside a lazy list item, composes GroupPicName bound to
 * that view model.
 */
package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyranex.socialblank.viewmodel.GroupViewModel

class GroupPicNameItem(
    private val gvm: GroupViewModel,
) {
    @Composable
    fun invoke(
        scope: LazyItemScope
    ) {
        GroupPicName(gvm = gvm)
    }
}
