/*
 * Toggles hvm's home bottom sheet with search content. It clears hvm's user search and sets
 * homeBottomSheet to search. Inside a coroutine launched in the caller's scope, it then hides the
 * sheet if visible or shows it if hidden.
 */
package com.cyranex.socialblank

import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.viewmodel.DisplaySheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ToggleHomeSearchSheet(private val coroutineScope : CoroutineScope) : () -> Unit {
    override fun invoke() {
        // Cleared first, so every open starts with no earlier search state.
        MainNav.hvm.resetSearchUser()
        // hvm uses its own sheet and the top-level DisplaySheet.search, not a nested searchUser
        // value.
        MainNav.hvm.homeBottomSheet = DisplaySheet.search
        // The toggle checks visibility when the coroutine runs, not at the tap.
        coroutineScope.launch {
            if (MainNav.hvm.bottomSheetState.isVisible)
                MainNav.hvm.bottomSheetState.hide()
            else
                MainNav.hvm.bottomSheetState.show()
        }
    }
}
