/*
 * Renders one lazy-list row for switching the organizer. It picks from co-organizers other than
 * the group's current organizer and passes that entry to SwitchOrganizerCardGroup.
 */
package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.viewmodel.GroupViewModel

internal class SwitchOrganizerGroupItem(
    private val listCoOrganizer: ArrayList<ParticipantModel>,
    private val gvm: GroupViewModel,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // The list is filtered again on every call. If currentGroup or its organizer is null,
        // nobody is excluded, and the index must stay below the filtered size.
        val model =
            listCoOrganizer.filter { item ->
                !(gvm.currentGroup?.organizer?.id == item.id)
            }[index]

        SwitchOrganizerCardGroup(gvm, model)
    }
}
