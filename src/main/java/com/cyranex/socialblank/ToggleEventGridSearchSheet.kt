/*
 * Toggles the event grid's bottom sheet with user search as its content. It clears hvm's search,
 * sets evm's sheet content, then launches a coroutine in the given scope that flips the sheet's
 * visibility.
 */
package com.cyranex.socialblank

import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.viewmodel.EventViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Same toggle as the group sheet, but on evm's sheet; search state still resets on hvm.
 */
class ToggleEventGridSearchSheet(private val coroutineScope : CoroutineScope) : () -> Unit {
    override fun invoke() {
        // Resets on every tap, including one that hides the sheet.
        MainNav.hvm.resetSearchUser()
        // Assigned before the launch, so the sheet already holds searchUser when show runs.
        MainNav.evm.eventGripBottomSheet = EventViewModel.DisplaySheet.searchUser
        coroutineScope.launch {
            if (MainNav.evm.bottomSheetState.isVisible)
                MainNav.evm.bottomSheetState.hide()
            else
                MainNav.evm.bottomSheetState.show()
        }
    }
}
