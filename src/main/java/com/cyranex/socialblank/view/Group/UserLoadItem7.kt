package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyGridItemScope.UserLoadItem7() {
    // Identical to UserLoadItem3 and UserLoadItem5; keep them in step when changing.
    GroupDetailUserLoad()
}
