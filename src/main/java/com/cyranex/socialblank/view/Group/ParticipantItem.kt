/*
 * Renders one participant cell in a lazy grid by passing the view model and the participant at
 * that index to GroupParticipMiniSet.
 */
package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.viewmodel.GroupViewModel

class ParticipantItem(
    private val viewModel: GroupViewModel,
    private val participants: ArrayList<ParticipantModel>) {
    @Composable
    fun invoke(scope: LazyGridItemScope, index: Int) {
        // index must lie within participants, or the ArrayList lookup throws.
        GroupParticipMiniSet(viewModel, participants[index])
    }

}
