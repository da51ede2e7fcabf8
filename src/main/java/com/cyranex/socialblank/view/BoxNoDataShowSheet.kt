/*
 * Shows the shared home bottom sheet, suspending until its animation finishes.
 */
package com.cyranex.socialblank.view

import com.cyranex.socialblank.controller.MainNav

private suspend fun boxNoDataShowSheet() {
    MainNav.hvm.bottomSheetState.show()
}
