/*
 * Shows another user's profile inside a modal bottom sheet layout. The scrolling sections fill the
 * page, a dropdown menu sits over them, and the sheet shows whatever display names. The sections
 * receive display and the sheet state, so they choose the sheet's content and raise it;
 * showPremiumSheet does the same for the premium offer. The remembered holders (userState, like,
 * visit, expandedState) are passed by reference, so the sections and the menu read and write the
 * same objects this view reads. Reviews, and the product list when it is absent, are loaded by
 * effects when the view is first shown.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.DropdownMenu
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.viewmodel.HomeViewModel
import kotlinx.coroutines.launch

/**
 * Another user's profile (route "showUser", opened by hvm.displayUser): the sections of
 * OtherUserLazyColumnContent, the report/block menu of OtherUserMenuContent and the sheet that the
 * sections open (review form, market, certification).
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OtherUserView(hvm: HomeViewModel?) {
    // Read here, during composition, because the menu content needs a Context and cannot read a
    // CompositionLocal from its click handlers.
    val context = LocalContext.current
    val user = hvm?.currentUser
    // Remembered once but overwritten on every recomposition, so the sections and menu that hold
    // this MutableState always see the current hvm.currentUser.
    val userState = remember { mutableStateOf<DetailOtherUser?>(user) }
    userState.value = user
    // Keyed on user: a new user object resets the counter to its like_count, or 0 when user is
    // null. Local changes survive recompositions while the user stays the same. visit follows the
    // same rule.
    val like = remember(user) { mutableStateOf(user?.like_count ?: 0) }
    val visit = remember(user) { mutableStateOf(user?.visit_count ?: 0) }
    val expandedState = remember { mutableStateOf(false) }
    val display = remember { mutableStateOf(DisplaySheetOtherUser.none) }
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    // hide() suspends, so it is launched in the remembered scope; a click callback cannot call it
    // directly.
    val close: () -> Unit = { scope.launch { sheetState.hide() } }

    // Reviews are loaded once per shown user.
    LaunchedEffect(user?.id) { user?.let { hvm?.getReviews(it.id) } }
    // Runs only on first composition. It fills MainNav.pvm's product list when null, because
    // Market and CertifiedView in the sheet read it.
    LaunchedEffect(Unit) { if (MainNav.pvm.productList == null) MainNav.pvm.initProductList.invoke() }

    // The sheet content is always composed; display only decides what sits under the handle, and
    // none leaves the handle alone.
    ModalBottomSheetLayout(sheetState = sheetState, sheetContent = {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.background)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(id = R.drawable.horizontal_rule),
                contentDescription = "Reduce",
                modifier = Modifier
                    .clickable(onClick = close)
                    .size(ButtonDefaults.IconSize * 2),
                tint = colorResource(id = R.color.textColor)
            )
            when (display.value) {
                // With no user there is no id to review, so the sheet shows only the handle.
                DisplaySheetOtherUser.review -> user?.let { GiveReviewView(hvm, close, it.id) }
                // Three values share one Market view; showPremiumSheet sets premium.
                DisplaySheetOtherUser.market,
                DisplaySheetOtherUser.premium,
                DisplaySheetOtherUser.pictures -> Market(MainNav.pvm)
                // CertifiedView gets close so it can hide the sheet itself.
                DisplaySheetOtherUser.certif,
                DisplaySheetOtherUser.certified -> CertifiedView(MainNav.pvm, close)
                DisplaySheetOtherUser.none -> {}
            }
        }
    }) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.background))
        ) {
            // My own account type, hvm?.me?.accountType, goes to the sections along with the sheet
            // holders, so they can choose what the sheet opens.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                content = OtherUserLazyColumnContent(hvm, hvm?.me?.accountType, display, sheetState,
                    like, visit, expandedState, userState)
            )
            // OtherUserMenuContent needs a non-null hvm, so without one the menu is not composed
            // at all.
            if (hvm != null) {
                // Opened through expandedState, which is shared with the sections; the dismiss
                // handler is built from that same holder.
                DropdownMenu(
                    expanded = expandedState.value,
                    onDismissRequest = CollapseMenuAction(expandedState),
                    modifier = Modifier.background(colorResource(id = R.color.backTextField))
                ) {
                    OtherUserMenuContent(hvm, userState, expandedState, context)
                }
            }
        }
    }
}

/** Opens the sheet on the premium offer (market). */
@OptIn(ExperimentalMaterialApi::class)
suspend fun showPremiumSheet(display: MutableState<DisplaySheetOtherUser>, bottomSheetState: ModalBottomSheetState) {
    // display is set before show() so the sheet already holds Market while it slides up rather
    // than its previous content.
    display.value = DisplaySheetOtherUser.premium
    bottomSheetState.show()
}
