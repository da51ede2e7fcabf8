/*
 * Fills a LazyColumn with the other user's screen content through its LazyListScope. The header
 * item receives all the shared states and the view model, so changes made from the header, such as
 * like or visit counts and sheet display, go back to the caller's states.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.viewmodel.HomeViewModel

internal class OtherUserLazyColumnContent(
    private val accountType: String,
    private val display: MutableState<DisplaySheetOtherUser>,
    private val bottomSheetState: ModalBottomSheetState,
    private val user: MutableState<DetailOtherUser>,
    private val hvm: HomeViewModel,
    private val like: MutableState<Int>,
    private val visit: MutableState<Int>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // The header is added first, so it sits above the rule card in the list.
        lazyColumn.item {
            OtherUserHeader(accountType, display, bottomSheetState, user, hvm, like, visit)
        }
        // The rule card takes no arguments and shows the same content for every user.
        lazyColumn.item { OtherUserComposables.RuleCard() }
    }
}
