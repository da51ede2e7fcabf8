/*
 * Renders one row of a lazy list of possible new organizers by handing the indexed participant to
 * SwitchOrganizerCard.
 */
package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.viewmodel.EventViewModel

internal class SwitchOrganizerCandidateItem(
    private val listParticipant: ArrayList<ParticipantModel>,
    private val avm: EventViewModel
) {
    @Composable
    operator fun invoke(p1: LazyItemScope, index: Int) {
        // Participants other than the current organizer
        val listCandidate = listParticipant.filter { x ->
            val organizer = avm.currentEvent?.organizer
            // With no current event or organizer every participant qualifies; matching is by id,
            // and index must stay below the filtered size.
            organizer == null || x.id != organizer.id
        }
        val participant = listCandidate[index]
        SwitchOrganizerCard(avm, participant)
    }
}
