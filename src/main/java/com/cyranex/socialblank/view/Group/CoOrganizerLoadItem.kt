/*
 * Fills one lazy grid cell with GroupDetailUserLoad and adds no layout or state of its own. This
 * is the co-organizer variant.
 */
package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/**
 * The LazyGridItemScope receiver limits callers to a lazy grid item's content.
 */
@Composable
internal fun LazyGridItemScope.CoOrganizerLoadItem() {
    GroupDetailUserLoad()
}
