/*
 * Suspending callback that sets the other-user bottom sheet to market content and then opens it.
 * The scope argument is not used.
 */
package com.cyranex.socialblank.view

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class)
internal class PicMarketSheetB(
    private val display: MutableState<DisplaySheetOtherUser>,
    private val bottomSheetState: ModalBottomSheetState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The content is set before showing, so the sheet opens already showing market content.
        display.value = DisplaySheetOtherUser.market
        // show suspends, so invoke must run inside a coroutine.
        bottomSheetState.show()
    }
}
