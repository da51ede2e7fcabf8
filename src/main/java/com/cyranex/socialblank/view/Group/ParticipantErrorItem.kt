/*
 * Fills one lazy grid cell with GroupDetailUserError and adds no layout or state of its own. This
 * is the participant variant.
 */
package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/**
 * The LazyGridItemScope receiver means this only compiles inside a grid item block.
 */
@Composable
internal fun LazyGridItemScope.ParticipantErrorItem() {
    GroupDetailUserError()
}
