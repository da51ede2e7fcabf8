/*
 * Appends childKey to the shared newListUser when invoked with true; false leaves the list
 * unchanged.
 */
package com.cyranex.socialblank.viewmodel

class PrivateRoomUserListRestoreAdder(
    private val newListUser: MutableList<String>,
    private val childKey: String
) :
    ((Boolean) -> Unit) {
    override fun invoke(isInRoom: Boolean) {
        if (isInRoom) {
            newListUser.add(childKey)
        }
    }
}
