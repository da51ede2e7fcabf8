/*
 * Sends the shared MainNav controller to the eventManagerView route whenever this handler is
 * invoked.
 */
package com.cyranex.socialblank

import com.cyranex.socialblank.controller.MainNav

/**
 * Keeps no state, so one shared object serves as the click handler.
 */
object OpenEventManager : () -> Unit {
    override fun invoke() {
        MainNav.navigate("eventManagerView")
    }
}
