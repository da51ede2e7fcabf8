/*
 * Handles a tap on the block menu entry by blocking or unblocking the displayed user through the
 * view model, then closes the menu.
 */
package com.cyranex.socialblank.view

import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.viewmodel.HomeViewModel

internal class BlockToggleAction(
    private val hvm: HomeViewModel?,
    private val user: MutableState<DetailOtherUser>,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val detail = user.value
        if (detail != null) {
            val viewModel = hvm
            // A true isBlockedOrBlockYou leads to setUnblock, otherwise setBlocked, both with the
            // detail id; when hvm is null neither call is made.
            if (viewModel != null && viewModel.isBlockedOrBlockYou) viewModel.setUnblock(detail.id) else viewModel?.setBlocked(detail.id)
        }
        // The menu is closed on every path, even when no block call was made.
        expanded.value = false
    }
}
