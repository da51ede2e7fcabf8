package com.cyranex.socialblank.view

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

/**
 * Passe [display] à [DisplaySheetOtherUser.review], puis masque [bottomSheetState]
 *  s'il est visible, sinon l'affiche.
 *
 * @param display : [MutableState] sur lequel sera set value comme [DisplaySheetOtherUser.review].
 */
@OptIn(ExperimentalMaterialApi::class)
private suspend fun showReviewSheet(
    display: MutableState<DisplaySheetOtherUser>,
    bottomSheetState: ModalBottomSheetState
) {
    // Content is set even when hiding, so the next show opens on review.
    display.value = DisplaySheetOtherUser.review
    // Toggles here, whereas certif and market always show.
    if (bottomSheetState.isVisible) bottomSheetState.hide()
    else bottomSheetState.show()
}
