/*
 * Toggles pcvm's public chat bottom sheet with user search as its content. Unlike the other search
 * toggles, it never calls resetSearchUser, so earlier search state stays as it was.
 */
package com.cyranex.socialblank

import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.viewmodel.PublicChatViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TogglePublicChatSearchSheet(private val coroutineScope : CoroutineScope) : () -> Unit {
    override fun invoke() {
        // Content is set before the toggle, so a show always opens on searchUser; it is also set
        // when the tap hides the sheet.
        MainNav.pcvm.publicChatBottomSheet = PublicChatViewModel.DisplaySheet.searchUser
        // hide and show suspend, so the toggle runs in the caller's scope.
        coroutineScope.launch {
            // Each tap reverses the sheet: a visible sheet is hidden, and a hidden one is shown.
            if (MainNav.pcvm.bottomSheetState.isVisible)
                MainNav.pcvm.bottomSheetState.hide()
            else
                MainNav.pcvm.bottomSheetState.show()
        }
    }
}
