/*
 * Same behavior as HideSheetOnClickA: a no-argument callback that hides the given bottom sheet
 * from a coroutine.
 */
package com.cyranex.socialblank.view

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
internal class HideSheetOnClickB(
    private val coroutineScope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState,
) : (() -> Unit) {
    override fun invoke() {
        // The hide runs in coroutineScope, so cancelling that scope also cancels any hide in
        // progress.
        coroutineScope.launch { hideSheet(bottomSheetState) }
    }
}
