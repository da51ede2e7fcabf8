package com.cyranex.socialblank.view

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

/**
 * Passe [display] à [DisplaySheetOtherUser.market] et affiche [bottomSheetState].
 *
 * @param display : [MutableState] sur lequel sera set value comme [DisplaySheetOtherUser.market].
 */
private suspend fun showMarketSheet(
    display: MutableState<DisplaySheetOtherUser>,
    bottomSheetState: ModalBottomSheetState
) {
    // Set before show() so the sheet opens on market content; this never hides it.
    display.value = DisplaySheetOtherUser.market
    bottomSheetState.show()
}
