/*
 * Renders one grid cell per participant by handing the indexed entry and the view model to
 * EventParticipMiniSet.
 */
package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.viewmodel.EventViewModel

@OptIn(ExperimentalFoundationApi::class)
class EventSettingsParticipantItem(
    private val evm: EventViewModel,
    private val listParticipant: ArrayList<ParticipantModel>,
){
    @Composable
    fun LazyGridItemScope.Content(index: Int) {
        EventParticipMiniSet(evm = evm, participant =listParticipant[index] )
    }
}
