/*
 * Renders one co-organizer cell in a lazy grid by passing the view model and the entry at that
 * index to GroupCoAdminMiniSet.
 */
package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.viewmodel.GroupViewModel

class GroupAdminCoOrganizerItem(
    private val viewModel: GroupViewModel,
    private val coOrganizers: ArrayList<ParticipantModel>) {
    @Composable
    fun invoke(scope: LazyGridItemScope, index: Int) {
        // index must lie within coOrganizers, or the ArrayList lookup throws.
        GroupCoAdminMiniSet(viewModel, coOrganizers[index])
    }

}
