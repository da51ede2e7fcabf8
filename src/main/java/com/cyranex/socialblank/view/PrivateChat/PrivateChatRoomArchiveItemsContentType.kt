/*
 * Maps a list index to a content type by applying contentType to the item at that index.
 */
package com.cyranex.socialblank.view.PrivateChat

internal class PrivateChatRoomArchiveItemsContentType(
private val contentType: (Any?) -> Any?,
        private val items: List<Any?>,
                            ) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType((items.get(index)))
}
