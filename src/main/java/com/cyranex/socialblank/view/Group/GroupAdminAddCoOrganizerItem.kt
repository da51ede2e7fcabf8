/*
 * Renders the add-co-organizer button as a lazy grid cell, passing along the GroupViewModel given
 * at construction.
 */
package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.cyranex.socialblank.viewmodel.GroupViewModel

class GroupAdminAddCoOrganizerItem(private val viewModel: GroupViewModel) {
    @Composable
    fun invoke(scope: LazyGridItemScope) {
        GroupUserBntAddCoOrganizer(viewModel)
    }

}
