/*
 * Builds a tab click callback tied to one fixed index. Indexes 0, 1 and 2 fetch co-organizers,
 * participants and requests through GroupViewModel for the group's id.
 */
package com.cyranex.socialblank.view.Group

import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.model.GroupById
import com.cyranex.socialblank.viewmodel.GroupViewModel

class GroupSettingsTabLoad(
    private val viewModel: GroupViewModel,
    private val group: GroupById?,
    private val index: Int,
    private val tabIndex: MutableState<Int>): () -> Unit {
    override fun invoke() {
        // Loads the list of the tapped tab, then selects it
        when(index){
            // A null group passes a null id to each loader.
            0-> viewModel.getGroupCoOrganizerList(group?.id)
            1-> viewModel.getGroupParticipantList(group?.id)
            2-> viewModel.getGroupRequestList(group?.id)
        }
        // An index outside 0 to 2 fetches nothing but is still selected.
        tabIndex.value=index
    }

}
