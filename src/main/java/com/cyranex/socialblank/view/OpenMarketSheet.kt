/*
 * Click handler that switches the shared home bottom sheet to market content and then shows it.
 */
package com.cyranex.socialblank.view

import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.viewmodel.DisplaySheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OpenMarketSheet(
    private val coroutineScope: CoroutineScope,
) : () -> Unit {
    override fun invoke() {
        MainNav.hvm.homeBottomSheet = DisplaySheet.market
        // show() suspends, so it runs in a coroutine.
        coroutineScope.launch {
            MainNav.hvm.bottomSheetState.show()
        }
    }
}
