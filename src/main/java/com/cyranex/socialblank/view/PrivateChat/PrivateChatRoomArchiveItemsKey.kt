/*
 * Maps a list index to a key by applying key to the item at that index.
 */
package com.cyranex.socialblank.view.PrivateChat

internal class PrivateChatRoomArchiveItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key((items.get(index)))
}
