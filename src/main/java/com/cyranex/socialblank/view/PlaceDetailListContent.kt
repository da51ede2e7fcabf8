/*
 * Builds the place-detail section of a lazy list from the view model's current detail. When a
 * detail is present, it adds one item: PlacePic, then a padded column holding PlaceInfo, PlaceBnt,
 * PlaceUserPic and PlaceDetailInfo, separated by dividers. The coroutine scope, sheet state and
 * flag are only passed on to the ToggleSuggestSheetAction that PlaceBnt receives as editPlace.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyListScope

import com.cyranex.socialblank.viewmodel.PlaceViewModel

import kotlinx.coroutines.CoroutineScope

class PlaceDetailListContent(
    private val pvm: PlaceViewModel,
    private val coroutineScope: CoroutineScope,
    private val bottomSheetState: ModalBottomSheetState,
    private val showSuggestPlace: MutableState<Boolean>
): (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // With no detail, this adds no items; the !! reads below rely on this check.
        if (pvm.placeDetail != null) {
            lazyColumn.item {
                // Only the inner block is padded, so PlacePic spans the full width and sits 10 dp
                // above the padded block.
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    PlacePic(
                        placeDetail = pvm.placeDetail!!
                    )
                    Column(modifier = Modifier.padding(10.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        PlaceInfo(
                            placeDetail = pvm.placeDetail!!
                        )
                        // The gray is drawn at 0.4 alpha, and the same faint divider is repeated
                        // between each pair of sections.
                        Divider(color = Color.Gray.copy(alpha = 0.4f))
                        PlaceBnt(
                            pvm = pvm,
                            placeDetail = pvm.placeDetail!!,
                            editPlace = ToggleSuggestSheetAction(
                                coroutineScope = coroutineScope,
                                bottomSheetState = bottomSheetState,
                                pvm = pvm,
                                showSuggestPlace = showSuggestPlace
                            )
                        )
                        Divider(color = Color.Gray.copy(alpha = 0.4f))
                        PlaceUserPic(
                            placeDetail = pvm.placeDetail!!
                        )
                        Divider(color = Color.Gray.copy(alpha = 0.4f))
                        PlaceDetailInfo(
                            placeDetail = pvm.placeDetail!!
                        )
                    }
                }
            }
        }
    }

}
