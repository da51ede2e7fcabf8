package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyGridItemScope.UserErrorItem4() {
    // Same body as UserErrorItem6 and UserErrorItem8; edits here don't reach them.
    GroupDetailUserError()
}
