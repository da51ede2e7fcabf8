/*
 * Adapts OtherUserBnt into a lazy-list item lambda: each composition reads the current
 * DetailOtherUser from userState and passes it to OtherUserBnt. It also passes the like and visit
 * counters, the sheet-display selector and the sheet state.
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
internal class OtherUserBntItem(
    private val hvm: HomeViewModel,
    private val like: MutableState<Int>,
    private val visit: MutableState<Int>,
    private val display: MutableState<DisplaySheetOtherUser>,
    private val bottomSheetState: ModalBottomSheetState,
    private val userState: MutableState<DetailOtherUser>,
) : (@Composable LazyItemScope.() -> Unit) {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // userState.value is read during composition, so assigning a new user recomposes this
        // item; like, visit and display are passed as state holders, not snapshots of their
        // values.
        OtherUserBnt(
            hvm,
            userState.value,
            like,
            visit,
            display,
            bottomSheetState,
        )
    }
}
