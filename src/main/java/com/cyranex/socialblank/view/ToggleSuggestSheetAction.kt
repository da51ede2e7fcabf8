/*
 * Builds a callback that toggles the modal bottom sheet: if visible it hides it and clears the
 * suggest-place flag, otherwise it shows it, sets the flag and passes the view model's place
 * detail to editPlaceSet.
 */
package com.cyranex.socialblank.view

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.viewmodel.PlaceViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Suppress("FunctionName", "NOTHING_TO_INLINE")
internal inline fun ToggleSuggestSheetAction(
    coroutineScope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState,
    pvm: PlaceViewModel,
    showSuggestPlace: MutableState<Boolean>
): Function0<Unit> =
    object : Function0<Unit> {
        override fun invoke() {
            coroutineScope.launch {
                if (bottomSheetState.isVisible) {
                    bottomSheetState.hide()
                    showSuggestPlace.value = false
                } else {
                    bottomSheetState.show()
                    showSuggestPlace.value = true

                    // 기존에 있던 장소 읽기
                    val placeDetail = pvm.placeDetail!!
                    pvm.editPlaceSet(placeDetail)
                }
            }
        }
    }
