/*
 * Lazy-list item lambda that renders OtherUserPicPrivatePublic for the current user. It forwards
 * the account-type string, the display-selector state and the bottom sheet state unchanged.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.viewmodel.HomeViewModel

@OptIn(ExperimentalMaterialApi::class)
internal class OtherUserPicPrivatePublicItem(
    private val hvm: HomeViewModel,
    private val accountType: String,
    private val display: MutableState<DisplaySheetOtherUser>,
    private val bottomSheetState: ModalBottomSheetState,
    private val userState: MutableState<DetailOtherUser>,
) : (@Composable LazyItemScope.() -> Unit) {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // Only userState is unwrapped here, so this item's own reads recompose it just when the
        // user changes; display is passed as a holder and is not read by this item itself.
        OtherUserPicPrivatePublic(
            hvm,
            userState.value,
            accountType,
            display,
            bottomSheetState
        )
    }
}
