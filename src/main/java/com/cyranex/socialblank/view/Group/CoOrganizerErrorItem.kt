/*
 * Fills one lazy grid cell with GroupDetailUserError and adds no layout or state of its own. This
 * is the co-organizer variant.
 */
package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyGridItemScope.CoOrganizerErrorItem() {
    // Same body as ParticipantErrorItem and RequestErrorItem; edits here don't reach them.
    GroupDetailUserError()
}
