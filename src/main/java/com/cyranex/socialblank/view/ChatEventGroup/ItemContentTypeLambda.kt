/*
 * Wraps a per-item content-type function so it can be queried by list index.
 */
package com.cyranex.socialblank.view.ChatEventGroup

internal class ItemContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
