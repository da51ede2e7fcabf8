package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyGridItemScope.UserErrorItem8() {
    // Identical to UserErrorItem4 and UserErrorItem6; keep them in step when changing.
    GroupDetailUserError()
}
