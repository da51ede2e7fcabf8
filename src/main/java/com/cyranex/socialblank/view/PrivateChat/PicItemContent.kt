/*
 * Lazy-list item for the chat picture. It shows a loading button while the view model stores a
 * picture, an add button when no picture is set, and the picture itself otherwise. Clicks go to
 * callback objects that ask the view model for media permission before launching the image picker.
 */
package com.cyranex.socialblank.view.PrivateChat

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.controller.BntAddPicSettingChat
import com.cyranex.socialblank.controller.BntAddPicSettingChatLoading
import com.cyranex.socialblank.controller.BntAddPicSettingChatWithPic
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

internal class PicItemContent(
    private val pcvm: PrivateChatViewModel?,
    private val chatPic: MutableState<String>,
    private val youAreAdmin: MutableState<Boolean>,
    private val launcher: ManagedActivityResultLauncher<String, Uri?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Nothing is drawn without a view model, since both click handlers need it.
        if (pcvm == null) return
        // The loading state takes priority over chatPic, so no clickable button is offered while a
        // picture is being stored.
        if (pcvm.waitPicSettingStore) {
            BntAddPicSettingChatLoading(20)
        } else {
            // An empty string means no picture is set. Only admins can tap the add button.
            if (chatPic.value.isEmpty()) {
                BntAddPicSettingChat(
                    actionable = youAreAdmin.value,
                    padding = 0,
                    onClick = RequestPicPermissionThenPick(pcvm, launcher)
                )
            } else {
                // This button is always actionable. PicOrPickAction decides whether a tap views
                // the picture or replaces it.
                BntAddPicSettingChatWithPic(
                    img = chatPic.value,
                    actionable = true,
                    padding = 0,
                    onClick = PicOrPickAction(pcvm, youAreAdmin, launcher, chatPic)
                )
            }
        }
    }
}
