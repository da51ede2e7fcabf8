/*
 * Renders one entry of a lazy chat list. It looks up the item at the given index and passes it to
 * SingleMessageEventGroupPrivate, together with a flag for whether its sender id matches the
 * current user's id.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

import com.cyranex.socialblank.model.PrivateMessageEventOrGroup
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel

import kotlin.jvm.functions.Function4

internal class ItemContent(val items: List<PrivateMessageEventOrGroup>, val cegvm: ChatEventGroupViewModel): Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // This reads by position, so index must lie within items or the lookup throws.
        val item = items[index]
        // true when the message was sent by the current user
        val user = item.idUser == cegvm.me?.id.toString()
        SingleMessageEventGroupPrivate(item,user,cegvm)
    }
}
