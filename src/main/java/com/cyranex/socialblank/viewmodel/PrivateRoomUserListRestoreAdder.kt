package com.cyranex.socialblank.viewmodel

/**
 * Adds the child key to the shared list only when the check reports true.
 */
class PrivateRoomUserListRestoreAdder(
    private val newListUser: MutableList<String>,
    private val childKey: String
) :
    ((Boolean) -> Unit) {
    override fun invoke(p1: Boolean) {
        if (p1) {
            newListUser.add(childKey)
        }
    }
}
