/*
 * Shared no-argument callback whose invocation does nothing at all.
 */
package com.cyranex.socialblank.view.PrivateChat

internal object PrivateChatRoomSingleMessageEmpty : () -> Unit {
    override fun invoke() {

    }
}
