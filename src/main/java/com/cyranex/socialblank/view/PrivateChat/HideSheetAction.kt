/*
 * Turns the suspending sheet hide into a plain no-argument callback by launching it in the given
 * coroutine scope.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class HideSheetAction(private val coroutineScope: CoroutineScope, private val bottomSheetState: ModalBottomSheetState) :
    () -> kotlin.Unit {
    override fun invoke() {
        coroutineScope.launch {
            bottomSheetState.hide()
        }
    }

}
