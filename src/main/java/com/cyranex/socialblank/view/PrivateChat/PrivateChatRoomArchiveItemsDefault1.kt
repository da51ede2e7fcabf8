/*
 * A one-argument function that ignores its argument and always returns null.
 */
package com.cyranex.socialblank.view.PrivateChat

internal object PrivateChatRoomArchiveItemsDefault1 : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
