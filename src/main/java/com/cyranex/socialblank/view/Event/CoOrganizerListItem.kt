/*
 * Draws the co-organizer block of a lazy list item by switching on the view model's co-organizer
 * loading state: a loading placeholder, one mini user view per co-organizer, or an error view. Any
 * other state draws nothing.
 */
package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.model.StateSimpleLoad
import com.cyranex.socialblank.viewmodel.EventViewModel

class CoOrganizerListItem(
        private val evm: EventViewModel,
        private val listCoOrganizer: ArrayList<ParticipantModel>?) {



    @Composable
    operator fun invoke(item: LazyItemScope)
    {
        when (evm.loadingListCoOrganizer) {
            StateSimpleLoad.isLoading -> {
                EventDetailUserLoadView()
            }
            StateSimpleLoad.loaded -> {
              // A null or empty list leaves the block blank even in the loaded state.
              listCoOrganizer?.forEach {
                  EventUserMiniView(participant = it)
              }
            }
            StateSimpleLoad.error -> {
                EventDetailUserErrorView()
            }
            else -> {}
        }
    }
}
