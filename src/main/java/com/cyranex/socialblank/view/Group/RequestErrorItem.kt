/*
 * Fills one lazy grid cell with GroupDetailUserError and adds no layout or state of its own. This
 * is the request-list variant.
 */
package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyGridItemScope.RequestErrorItem() {
    // Identical to CoOrganizerErrorItem and ParticipantErrorItem; keep them in step when changing.
    GroupDetailUserError()
}
