/*
 * Toggles gvm's bottom sheet with user search as its content. It clears hvm's search state and
 * points gvm's sheet at searchUser. A coroutine in the supplied scope then hides a visible sheet
 * or shows a hidden one.
 */
package com.cyranex.socialblank

import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.viewmodel.GroupViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ToggleGroupGridSearchSheet(private val coroutineScope : CoroutineScope) : () -> Unit {
    override fun invoke() {
        // Search state is kept on hvm although the sheet belongs to gvm; it resets on every tap,
        // even one that hides the sheet.
        MainNav.hvm.resetSearchUser()
        // Set even on a closing tap, so the next open also shows searchUser.
        MainNav.gvm.groupGridBottomSheet = GroupViewModel.DisplaySheet.searchUser
        coroutineScope.launch {
            if (MainNav.gvm.bottomSheetState.isVisible)
                MainNav.gvm.bottomSheetState.hide()
            else
                MainNav.gvm.bottomSheetState.show()
        }
    }
}
