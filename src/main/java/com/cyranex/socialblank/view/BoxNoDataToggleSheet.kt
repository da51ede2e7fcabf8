package com.cyranex.socialblank.view

import com.cyranex.socialblank.controller.MainNav

// Hides the home bottom sheet when visible, shows it otherwise
private suspend fun boxNoDataToggleSheet() {
    // hide() and show() suspend until the sheet animation finishes.
    if (MainNav.hvm.bottomSheetState.isVisible) {
        MainNav.hvm.bottomSheetState.hide()
    } else {
        MainNav.hvm.bottomSheetState.show()
    }
}
