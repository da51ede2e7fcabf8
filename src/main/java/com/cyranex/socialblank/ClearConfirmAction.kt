/*
 * Sets the shared MainNav.confirm value to an empty string when invoked.
 */
package com.cyranex.socialblank

import com.cyranex.socialblank.controller.MainNav

object ClearConfirmAction: () -> Unit {
    override fun invoke() {
        MainNav.confirm = ""
    }
}
