package com.cyranex.socialblank

import com.cyranex.socialblank.controller.MainNav

/**
 * Stateless handler; the same groupManager route as OpenGroupManager.
 */
object TopBarSecondLeftBnt3 : () -> Unit {
    override fun invoke() {
        MainNav.navigate("groupManager")
    }
}
