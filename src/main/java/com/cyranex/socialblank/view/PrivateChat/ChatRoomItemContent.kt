/*
 * Draws one chat row: casts item i to a last-message record, finds its room by id in the observed
 * room list, and shows that room via PrivateChatRow.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

import com.cyranex.socialblank.model.IdRoomLastMessageRecive
import com.cyranex.socialblank.model.PrivateChatRoom
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

class ChatRoomItemContent(
    private val items: List<Any>,
    private val pcvm: PrivateChatViewModel,
    private val state: State<List<PrivateChatRoom>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val recive=items[i] as IdRoomLastMessageRecive
        // Reading state.value ties recomposition to room list changes; with duplicate ids the
        // first match wins.
        val index=state.value.indices.firstOrNull { state.value[it].id == recive.idRoom }
        // If no room matches, neither the divider nor the row is drawn.
        if(index != null){
           HorizontalDivider(color = Color.LightGray.copy(0.4f))
           PrivateChatRow(state.value[index], pcvm)
               }
    }
}
