/*
 * Navigation action that calls MainNav.goBack twice, popping two back steps in one invocation.
 */
package com.cyranex.socialblank.view.Event

import com.cyranex.socialblank.controller.MainNav

class EventSettingsGoBack(): () -> Unit{
    override fun invoke() {
        MainNav.goBack()
        MainNav.goBack()
    }
}
