package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyGridItemScope.UserLoadItem5() {
    // Same body as UserLoadItem3 and UserLoadItem7; each copy changes separately.
    GroupDetailUserLoad()
}
