package com.cyranex.socialblank.view

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.viewmodel.HomeViewModel

/**
 * Supplies the other user's profile content as a LazyListScope lambda. All sections share the same
 * state holders, so a change made in one section shows in the others.
 */
private class OtherUserLazyColumnContent(
    private val hvm: HomeViewModel?,
    private val accountType: String?,
    private val display: MutableState<DisplaySheetOtherUser>,
    private val bottomSheetState: ModalBottomSheetState,
    private val like: MutableState<Int?>,
    private val visit: MutableState<Int?>,
    private val expandedState: MutableState<Boolean>,
    private val userState: MutableState<DetailOtherUser?>,
) : Function1<LazyListScope, Unit> {
    /**
     * Adds seven items in a fixed order, and the screen shows them in this order. Keys and the
     * review list come first, reviews last.
     */
    override operator fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item(
            content = {
                ProducerReviewList(
                    hvm = hvm,
                    accountType = accountType,
                    display = display,
                    bottomSheetState = bottomSheetState,
                    like = like,
                    visit = visit,
                    expandedState = expandedState,
                    userState = userState
                )
            }
        )
        lazyColumn.item(
            content = {
                LikeAndVisitedSection(
                    hvm = hvm,
                    like = like,
                    visit = visit,
                    display = display,
                    bottomSheetState = bottomSheetState,
                    userState = userState,
                )
            }
        )
        lazyColumn.item(
            content = {
                UsersMilestoneBonusAction(
                    hvm = hvm,
                    accountType = accountType,
                    display = display,
                    bottomSheetState = bottomSheetState,
                    userState = userState
                )
            }
        )
        // userState.value is read inside the item content, so it is read when that item composes.
        // It may still be null there.
        lazyColumn.item(
            content = {
                OtherUserCardUncoveredPhoto(
                    hvm = hvm,
                    detailUser = userState.value
                )
            }
        )
        lazyColumn.item(
            content = {
                OtherUserSpokenLang(
                    hvm = hvm,
                    detailUser = userState.value
                )
            }
        )
        lazyColumn.item(
            content = {
                OtherUserInterest(
                    hvm = hvm,
                    detailUser = userState.value
                )
            }
        )
        // The only section given hvm alone, with no user, sheet or like/visit state.
        lazyColumn.item(
            content = {
                OtherUserReview(
                    hvm = hvm
                )
            }
        )
    }
}
