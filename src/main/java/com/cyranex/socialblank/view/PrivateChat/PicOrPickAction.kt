/*
 * Click handler for an existing chat picture that branches on the admin flag at tap time.
 */
package com.cyranex.socialblank.view.PrivateChat

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

// Admins pick a new chat picture; everyone else opens the current one.
internal class PicOrPickAction(
    private val pcvm: PrivateChatViewModel,
    private val youAreAdmin: MutableState<Boolean>,
    private val launcher: ManagedActivityResultLauncher<String, Uri?>,
    private val chatPic: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // The flag is read when the handler is invoked, not when it is built, so a change in admin
        // status applies without recreating the handler.
        if (youAreAdmin.value) {
            pcvm.requestMediaPicOnlyPermission(
                LaunchImagePicker(launcher)
            )
        } else {
            // The picture is handed over through MainNav's shared field before navigation.
            MainNav.picToShow = chatPic.value
            MainNav.navigate("show_pic_detail_one_pic")
        }
    }
}
