/*
 * Fills a lazy column with the other user's profile sections, as a function object that takes the
 * LazyListScope and so can be passed where column content is expected. The view model, account
 * type and several MutableState holders come in through the constructor and are shared with the
 * child composables. Each item reads userState.value inside its own composable lambda, so the read
 * happens when that item composes and follows later changes to the state.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.viewmodel.HomeViewModel

/**
 * The opt-in is needed because ModalBottomSheetState is an experimental Material API.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class OtherUserLazyColumnContent(
    private val hvm: HomeViewModel?,
    private val accountType: String?,
    private val display: MutableState<DisplaySheetOtherUser>,
    private val bottomSheetState: ModalBottomSheetState,
    private val like: MutableState<Int>,
    private val visit: MutableState<Int>,
    private val expandedState: MutableState<Boolean>,
    private val userState: MutableState<DetailOtherUser?>,
) : Function1<LazyListScope, Unit> {
    /**
     * Adds the sections in a fixed order, and the screen shows them in this order: photo card,
     * action buttons, photos, description, languages, interests, reviews last.
     */
    override operator fun invoke(lazyColumn: LazyListScope) {
        // The photo card gets like, visit and expanded as plain values and writes the menu's open
        // flag back through the trailing callback. That keeps expandedState owned here, where the
        // menu actions also reset it.
        lazyColumn.item(
            content = {
                OtherUserPic(
                    hvm,
                    userState.value,
                    accountType,
                    display,
                    bottomSheetState,
                    like.value,
                    visit.value,
                    expandedState.value
                ) { expandedState.value = it }
            }
        )
        // Unlike the card, the buttons receive the like and visit holders themselves, so they can
        // store new counts that the card then shows.
        lazyColumn.item(
            content = {
                OtherUserBnt(hvm, userState.value, like, visit, display, bottomSheetState)
            }
        )
        lazyColumn.item(
            content = {
                OtherUserPicPrivatePublic(hvm, userState.value, accountType, display, bottomSheetState)
            }
        )
        lazyColumn.item(
            content = {
                OtherUserDescription(
                    model = hvm,
                    user = userState.value
                )
            }
        )
        lazyColumn.item(
            content = {
                OtherUserSpokenLang(
                    model = hvm,
                    user = userState.value
                )
            }
        )
        lazyColumn.item(
            content = {
                OtherUserInterest(
                    model = hvm,
                    user = userState.value
                )
            }
        )
        // Reviews take only the view model and not the user state.
        lazyColumn.item(
            content = {
                OtherUserReview(
                    model = hvm
                )
            }
        )
    }
}
