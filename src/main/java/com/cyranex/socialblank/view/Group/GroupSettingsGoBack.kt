/*
 * Click handler that calls MainNav.goBack twice, so it leaves two screens in one tap.
 */
package com.cyranex.socialblank.view.Group

import com.cyranex.socialblank.controller.MainNav

class GroupSettingsGoBack: () -> Unit{
    override fun invoke() {
        MainNav.goBack()
        MainNav.goBack()
    }
}
