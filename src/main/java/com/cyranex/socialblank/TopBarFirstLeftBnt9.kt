/*
 * Stateless handler that, when invoked, navigates MainNav to the eventManagerView route.
 */
package com.cyranex.socialblank

import com.cyranex.socialblank.controller.MainNav

object TopBarFirstLeftBnt9 : () -> Unit {
    override fun invoke() {
        MainNav.navigate("eventManagerView")
    }
}
