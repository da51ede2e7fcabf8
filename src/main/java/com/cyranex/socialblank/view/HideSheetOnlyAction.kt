/*
 * Builds a callback that, on each call, launches a coroutine in the given scope to hide the modal
 * bottom sheet, leaving any other state untouched.
 */
package com.cyranex.socialblank.view

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Suppress("FunctionName", "NOTHING_TO_INLINE")
internal inline fun HideSheetOnlyAction(
    coroutineScope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState
): Function0<Unit> =
    object : Function0<Unit> {
        override fun invoke() {
            coroutineScope.launch { bottomSheetState.hide() }
        }
    }
