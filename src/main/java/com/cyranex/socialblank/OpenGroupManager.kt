/*
 * Navigates MainNav to the groupManager route each time this no-argument callback is invoked.
 */
package com.cyranex.socialblank

import com.cyranex.socialblank.controller.MainNav

/**
 * Stateless handler; TopBarSecondLeftBnt3 navigates to the same groupManager route.
 */
object OpenGroupManager : () -> Unit {
    override fun invoke() {
        MainNav.navigate("groupManager")
    }
}
