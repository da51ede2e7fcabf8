/*
 * Renders one grid cell per co-organizer by handing the indexed participant and the view model to
 * EventCoAdminMiniSet.
 */
package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.viewmodel.EventViewModel

@OptIn(ExperimentalFoundationApi::class)
class EventSettingsAdminMemberItem(
    private val evm: EventViewModel,
    private val listCoOrganizer: ArrayList<ParticipantModel>,
){
    @Composable
    fun LazyGridItemScope.Content(index: Int) {
        EventCoAdminMiniSet(evm = evm, participant = listCoOrganizer[index])
    }
}
