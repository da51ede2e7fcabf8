/*
 * Stateless no-argument handler; each invocation asks MainNav to show the eventManagerView route.
 */
package com.cyranex.socialblank

import com.cyranex.socialblank.controller.MainNav

object TopBarSecondLeftBnt2 : () -> Unit {
    override fun invoke() {
        MainNav.navigate("eventManagerView")
    }
}
