/*
 * Turns a per-item key function into an index-based one. It fetches items[index] and returns key's
 * result, so keys follow items by position.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import com.cyranex.socialblank.model.PrivateMessageEventOrGroup

import kotlin.jvm.functions.Function1

internal class ItemKeyLookup(
    val key: (PrivateMessageEventOrGroup) -> Any?,
    val items: List<PrivateMessageEventOrGroup>
): Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
