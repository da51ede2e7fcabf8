/*
 * Fills one lazy grid cell with GroupDetailUserLoad and adds no layout or state of its own. This
 * is the request-list variant.
 */
package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyGridItemScope.RequestLoadItem() {
    // Identical to CoOrganizerLoadItem and ParticipantLoadItem; keep them in step when changing.
    GroupDetailUserLoad()
}
