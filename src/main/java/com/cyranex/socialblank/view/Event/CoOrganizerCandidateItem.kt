/*
 * Renders one row of a lazy co-organizer candidate list by handing the indexed participant and
 * view model to AddCoOrganizerCard.
 */
package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.viewmodel.EventViewModel

internal class CoOrganizerCandidateItem(
    private val listParticipant: ArrayList<ParticipantModel>,
    private val evm: EventViewModel,
    private val listCoOrganizer: ArrayList<ParticipantModel>?
) {
    @Composable
    operator fun invoke(p1: LazyItemScope, index: Int) {
        // Participants that are not already co-organizers
        val listCandidate = listParticipant.filter { x ->
            listCoOrganizer?.find { y ->
                x.id == y.id
            } == null
        }
        // A null co-organizer list leaves every participant a candidate, and index must stay below
        // the filtered list's size.
        val participant = listCandidate[index]
        AddCoOrganizerCard(evm, participant)
    }
}
