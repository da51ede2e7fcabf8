/*
 * Dismiss handler for the event or group chat screen, guarded by a shared click flag.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel

class ChatEventGroupDismissClick(
    private val cegvm: ChatEventGroupViewModel,
    private val hasClicked: MutableState<Boolean>
): () -> Unit {

    override fun invoke() {
        // Only the first click navigates back
        if (!hasClicked.value) {
            // The flag is set before navigating, so any later click finds it true and does
            // nothing.
            hasClicked.value = true
            MainNav.goBack()

            // The view model is notified only when both the open item's id and its type are
            // non-null.
            cegvm._idItemOpen?.let { id ->
                cegvm._typeItemOpen?.let {
                    cegvm.WhenEventGroupViewDisappear(id, it)
                }
            }
        }
    }

}
