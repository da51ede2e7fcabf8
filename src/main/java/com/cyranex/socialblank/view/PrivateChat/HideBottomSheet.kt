/*
 * Wraps hiding the sheet in a suspend call that callers must run inside a coroutine.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.material.ModalBottomSheetState

internal class HideBottomSheet(private val bottomSheetState: ModalBottomSheetState) {
    suspend fun run() {
        bottomSheetState.hide()
    }

}
