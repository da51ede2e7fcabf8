/*
 * Handles a click by choosing what the bottom sheet shows: premium users get the selected room's
 * archived messages, and everyone else gets the market view. Display is set before show() is
 * launched in the given scope, so the sheet opens on the chosen content.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.State
import com.cyranex.socialblank.model.PrivateChatRoom
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.DisplaySheetRoom
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ArchiveOrMarketAction(private val pcvm: PrivateChatViewModel, private val indexChatRoom: Int?, private val coroutineScope: CoroutineScope, private val privateChatRoomInfo : State<List<PrivateChatRoom>>, private val bottomSheetState:ModalBottomSheetState) :
    () -> Unit {
    override fun invoke() {
        if (Utils.isPremium(pcvm.me)) {
            // A null index makes a premium user's click do nothing, and the sheet stays closed.
            if (indexChatRoom != null) {
                pcvm.getMessagePrivateRoomArchive(privateChatRoomInfo.value[indexChatRoom].id)
                pcvm.display = DisplaySheetRoom.archive
                coroutineScope.launch {
                    bottomSheetState.show()
                }
            }
        } else {
            pcvm.display = DisplaySheetRoom.market
            coroutineScope.launch {
                bottomSheetState.show()
            }
        }
    }

}
