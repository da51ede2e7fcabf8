/*
 * Draws the participant block of a lazy list item by switching on the view model's participant
 * loading state: a loading placeholder, the participant rows, or an error view. It follows the
 * same pattern as the co-organizer item but spaces the rows apart.
 */
package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.model.StateSimpleLoad
import com.cyranex.socialblank.viewmodel.EventViewModel

class ParticipantListItem(
    private val evm: EventViewModel,
    private val listParticipant: ArrayList<ParticipantModel>?) {



    @Composable
    operator fun invoke(item: LazyItemScope)
    {
        when (evm.loadingListParticipant) {
            StateSimpleLoad.isLoading -> {
                EventDetailUserLoadView()
            }
            StateSimpleLoad.loaded -> {
                // A null or empty list draws nothing here.
                listParticipant?.forEach {
                    EventUserMiniView(participant = it)
                    // A 5 dp gap follows every participant, the last one included, so three
                    // participants give three gaps.
                    Spacer(modifier = Modifier.height(5.dp))
                }
            }
            StateSimpleLoad.error -> {
                EventDetailUserErrorView()
            }
            else -> {}
        }
    }
}
