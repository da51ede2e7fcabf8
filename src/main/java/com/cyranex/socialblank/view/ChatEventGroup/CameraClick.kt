/*
 * Handles a camera button tap, gated by Utils.isPremium on the view model's me: users it accepts
 * get a camera permission request with a callback that does nothing, and the rest are shown the
 * market bottom sheet.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import androidx.compose.material.ModalBottomSheetState
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel
import com.cyranex.socialblank.viewmodel.DisplaySheetRoom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CameraClick(
    private val cegvm: ChatEventGroupViewModel,
    private val coroutineScope: kotlinx.coroutines.CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        if (Utils.isPremium(cegvm.me)) {
            cegvm.requestCameraPermission(CameraPermissionCallback)
        } else {
            // The sheet's content is set before the sheet opens, so it appears showing market.
            cegvm.display = DisplaySheetRoom.market
            coroutineScope.launch {
                bottomSheetState.show()
            }
        }
    }
}
