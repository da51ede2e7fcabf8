/*
 * Builds the entries of the dropdown menu shown for another user, as a ColumnScope extension that
 * runs inside the menu's content. Each DropdownMenuItem pairs an action object with its content.
 * Actions from the second item onward share the HomeViewModel and the expanded state, which lets
 * them close the menu. Dividers split the items into three groups, and the first item's action and
 * text take no arguments.
 */
package com.cyranex.socialblank.view

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.viewmodel.HomeViewModel

internal class OtherUserMenuContent(
    private val hvm: HomeViewModel,
    private val user: MutableState<DetailOtherUser>,
    private val expanded: MutableState<Boolean>,
    private val context: Context
) {
    @Composable
    operator fun ColumnScope.invoke() {
        DropdownMenuItem(
            OtherUserMenuAction1,
            content = OtherUserMenuText1
        )
        Divider()
        // This is the only item handed the mutable user state, and its content is built from the
        // view model rather than fixed text.
        DropdownMenuItem(
            OtherUserMenuAction2(hvm, user, expanded),
            content = OtherUserMenuAction3(hvm)
        )
        Divider()
        DropdownMenuItem(
            OtherUserMenuAction4(hvm, context, expanded),
            content = OtherUserMenuText4
        )
        DropdownMenuItem(
            OtherUserMenuAction5(hvm, context, expanded),
            content = OtherUserMenuText5
        )
        DropdownMenuItem(
            OtherUserMenuAction6(hvm, context, expanded),
            content = OtherUserMenuText6
        )
        DropdownMenuItem(
            ReportFakeProfileAction(hvm, context, expanded),
            content = ReportFakeProfileText
        )
    }
}
