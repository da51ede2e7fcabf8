/*
 * Plain callback that launches hide() of the modal bottom sheet in the given scope, returning
 * before the sheet finishes closing.
 */
package com.cyranex.socialblank.view

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PublicChatSheetHideLauncher(
    private val coroutineScope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch { bottomSheetState.hide() }
    }
}
