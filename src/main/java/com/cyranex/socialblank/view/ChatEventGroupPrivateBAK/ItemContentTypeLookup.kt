/*
 * Turns a per-item content-type function into an index-based lookup. It fetches items[index] and
 * applies contentType to it, so the index must be within bounds.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import com.cyranex.socialblank.model.PrivateMessageEventOrGroup

import kotlin.jvm.functions.Function1

internal class ItemContentTypeLookup(
    val contentType: (PrivateMessageEventOrGroup) -> Any?,
    val items: List<PrivateMessageEventOrGroup>
): Function1<Int,Any?>{
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
