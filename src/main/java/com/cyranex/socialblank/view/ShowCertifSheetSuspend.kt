package com.cyranex.socialblank.view

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

/**
 * Passe [display] à [DisplaySheetOtherUser.certif] et affiche [bottomSheetState].
 *
 * @param display : [MutableState] sur lequel sera set value comme [DisplaySheetOtherUser.certif].
 */
private suspend fun showCertifSheet(
    display: MutableState<DisplaySheetOtherUser>,
    bottomSheetState: ModalBottomSheetState
) {
    // Set before show() so the sheet opens on the certif content, never the previous one.
    display.value = DisplaySheetOtherUser.certif
    bottomSheetState.show()
}
