/*
 * Draws one admin list row: takes the item at index i, casts it to PrivateChatRoom, and shows it
 * below a faint divider via PrivateChatRowAdmin.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.cyranex.socialblank.model.PrivateChatRoom
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

class AdminItemContent(
        private val items: List<Any>,
        private val pcvm: PrivateChatViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // An item that is not a PrivateChatRoom throws ClassCastException here.
        val recive=items[i] as PrivateChatRoom
        HorizontalDivider(color = Color.LightGray.copy(0.4f))
        PrivateChatRowAdmin(recive,pcvm)

    }
}
