/*
 * Renders one lazy-list row that offers a participant for promotion. It draws only from
 * participants who are not already co-organizers and passes the chosen one, with the view model,
 * to AddCoOrganizerCardGroup.
 */
package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.viewmodel.GroupViewModel

internal class AddCoOrganizerGroupItem(
    private val listParticipant: ArrayList<ParticipantModel>,
    private val gvm: GroupViewModel,
    private val listCoOrganizer: ArrayList<ParticipantModel>?
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // The index counts within the filtered list, so the caller's item count must equal the
        // number of participants who are not co-organizers. A null co-organizer list excludes
        // nobody.
        val model = listParticipant.filter { item ->
            !(listCoOrganizer?.any { isCoOrganizer -> isCoOrganizer.id == item.id } ?: false)
        }[index]

        AddCoOrganizerCardGroup(gvm, model)

    }
}
