/*
 * Hides the given modal bottom sheet whenever this callback is invoked.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ProfilBottomSheetHider(private val coroutineScope: CoroutineScope,private val bottomSheetState: ModalBottomSheetState):()->Unit{
    override fun invoke() {
        // hide() is a suspend function, so it has to run in a coroutine.
        coroutineScope.launch {
            bottomSheetState.hide()
        }
    }
}
