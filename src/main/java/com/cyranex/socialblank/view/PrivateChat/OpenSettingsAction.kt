/*
 * Opens the private chat settings screen by route name, then marks settings as open on the shared
 * view model.
 */
package com.cyranex.socialblank.view.PrivateChat

import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

internal class OpenSettingsAction(private val pcvm: PrivateChatViewModel) : () -> Unit {
    override fun invoke() {
        MainNav.navigate("privateChatSetting")
        pcvm.settingsOpen = true
    }

}
