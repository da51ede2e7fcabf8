/*
 * A shared function object that does nothing when invoked with no arguments.
 */
package com.cyranex.socialblank.view.PrivateChat

internal object PrivateChatRoomArchiveEmptyLambda : () -> Unit {
    override operator fun invoke() {}
}
