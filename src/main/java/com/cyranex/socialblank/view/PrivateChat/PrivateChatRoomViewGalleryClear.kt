/*
 * Callback that resets gallery pick state by clearing MainNav's photo and media-loading flag and
 * the view model's pending picture store.
 */
package com.cyranex.socialblank.view.PrivateChat

import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

internal class PrivateChatRoomViewGalleryClear(
    private val pcvm: PrivateChatViewModel
) : () -> Unit {
    override fun invoke() {
        MainNav.photoUri = null
        MainNav.mediaLoad = false
        pcvm.waitPicStore = false
    }
}
