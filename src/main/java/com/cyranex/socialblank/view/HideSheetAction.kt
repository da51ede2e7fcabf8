/*
 * Builds a callback that, on each call, launches a coroutine to hide the modal bottom sheet and
 * then clear the suggest-place flag.
 */
package com.cyranex.socialblank.view

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Suppress("FunctionName", "NOTHING_TO_INLINE")
internal inline fun HideSheetAction(
    coroutineScope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState,
    showSuggestPlace: MutableState<Boolean>
): Function0<Unit> =
    object : Function0<Unit> {
        override fun invoke() {
            coroutineScope.launch {
                bottomSheetState.hide()
                // Set only after the suspending hide() returns; if that animation is cancelled,
                // the flag stays true.
                showSuggestPlace.value = false
            }
        }
    }
