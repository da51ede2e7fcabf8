/*
 * Receives a room's user ids and posts them as the room's user list. When the list is non-empty,
 * the first id is made the room admin.
 */
package com.cyranex.socialblank.viewmodel

class PrivateChatUserListDataChanged(
        private val idRoom: String,
        private val viewModel: PrivateChatViewModelOLD
) : (List<String>) -> Unit{
    override fun invoke(it: List<String>) {
        println("***************** $idRoom ************* ${it.count()}")
        viewModel.PostPrivateRoomUserList(idRoom, it)
        if(it.count() != 0) {
            viewModel.UpdateInfoPrivateChatRoomAdmin(idRoom, it.first())
        }
    }

}
