package com.cyranex.socialblank

import com.cyranex.socialblank.controller.MainNav

/**
 * Stateless handler; the same route as OpenEventManager and TopBarFirstLeftBnt9.
 */
object TopBarFirstLeftBnt7 : () -> Unit {
    override fun invoke() {
        MainNav.navigate("eventManagerView")
    }
}
