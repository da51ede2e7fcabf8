/*
 * Leaves the open private chat room once: an empty room is deleted, otherwise navigation goes
 * back. In both cases the new-room list is then cleared and the view-disappear hook runs for the
 * open room id.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.PrivateChatRoom
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

internal class DeleteOrGoBackAction(
    private val pcvm: PrivateChatViewModel,
    private val hasClicked: MutableState<Boolean>,
    private val infoRoom: MutableState<PrivateChatRoom>
) :
    () -> kotlin.Unit {
    override fun invoke() {
        // The flag is never reset here, so repeated clicks do nothing after the first.
        if (!hasClicked.value) {
            hasClicked.value = true
            // delete the room if it is empty, otherwise just go back
            if (pcvm.checkIfRoomIsEmptyForDelete(infoRoom.value)) {
                pcvm.deletePrivateChatRoom(pcvm.idChatRoomOpen)
            } else {
                MainNav.goBack()
            }
            pcvm.listNewRoom.clear()
            pcvm.WhenRoomViewDisappear(pcvm.idChatRoomOpen)
        }
    }

}
