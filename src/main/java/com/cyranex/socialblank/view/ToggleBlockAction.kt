/*
 * Toggles the block state of the displayed user through the view model, then closes the menu.
 */
package com.cyranex.socialblank.view

import androidx.compose.runtime.MutableState

import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.viewmodel.HomeViewModel

internal class ToggleBlockAction(
    private val hvm: HomeViewModel?,
    private val userState: MutableState<DetailOtherUser?>,
    private val expandedState: MutableState<Boolean>,
) : Function0<Unit> {
    override operator fun invoke() {
        // With no user loaded nothing is sent, but the menu still collapses.
        userState.value?.let {
            if (hvm?.isBlockedOrBlockYou == true)
                // Here hvm is smart-cast to non-null, because the comparison with true rules out
                // null.
                hvm.setUnblock(it.id)
            else
                hvm?.setBlocked(it.id)
        }
        expandedState.value = false
    }
}
