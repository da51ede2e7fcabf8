/*
 * Fills one lazy grid cell with GroupDetailUserLoad and adds no layout or state of its own. This
 * is the participant variant.
 */
package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyGridItemScope.ParticipantLoadItem() {
    // Same body as CoOrganizerLoadItem and RequestLoadItem; each copy changes separately.
    GroupDetailUserLoad()
}
