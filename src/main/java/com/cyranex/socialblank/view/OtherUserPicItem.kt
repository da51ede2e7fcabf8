/*
 * Lazy-list item lambda that renders OtherUserPic for the current user. It passes the like and
 * visit counts and the expanded flag as plain values, and expansion changes come back through a
 * callback.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.viewmodel.HomeViewModel

@OptIn(ExperimentalMaterialApi::class)
internal class OtherUserPicItem(
    private val hvm: HomeViewModel,
    private val accountType: String,
    private val display: MutableState<DisplaySheetOtherUser>,
    private val bottomSheetState: ModalBottomSheetState,
    private val like: MutableState<Int>,
    private val visit: MutableState<Int>,
    private val expandedState: MutableState<Boolean>,
    private val userState: MutableState<DetailOtherUser>,
) : (@Composable LazyItemScope.() -> Unit) {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // Because like, visit, expandedState and userState are unwrapped here, a change to any of
        // them recomposes this item; the trailing lambda stores the new flag in expandedState, so
        // the next composition passes it back in.
        OtherUserPic(
            hvm,
            userState.value,
            accountType,
            display,
            bottomSheetState,
            like.value,
            visit.value,
            expandedState.value
        ) { expandedState.value = it }
    }
}
