/*
 * Click handler that launches hideSheetOption3 in the given scope, so a non-suspending callback
 * can hide the sheet. invoke returns before the hide completes.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
class  ProfilViewOldHideOption3(
    private val coroutineScope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState) : ()->Unit{

    override operator fun invoke() {
        coroutineScope.launch {
            hideSheetOption3(bottomSheetState)
        }
    }

}
