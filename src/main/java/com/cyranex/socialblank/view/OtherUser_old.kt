/*
 * Shows another user's profile as a scrolling list, with a modal bottom sheet whose content
 * changes by mode. The mode holder and the sheet state go into otherUserItems. The sheet content
 * reads the mode to pick a review form, the market or the certification view. A busy overlay, a
 * no-photo banner, back and settings icons and a dropdown menu are stacked over the list. The user
 * and the like and visit counters are copied from the view model once, on first composition, and
 * passed down as mutable holders shared by the list and the menu.
 */
package com.cyranex.socialblank.view

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.DropdownMenu
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.viewmodel.HomeViewModel
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OtherUserView_old(model: HomeViewModel?) {
    // Remembered without a key, so a later change to model.currentUser is not picked up by this
    // screen after its first composition.
    val currentUser = remember { mutableStateOf(model?.currentUser) }
    val displayPopupIsComptActive = remember { mutableStateOf(false) }
    // Starts from the viewed user's like_count and is passed to otherUserItems, so the list can
    // change the shown number without a reload.
    val compt = remember { mutableStateOf(currentUser.value?.like_count)}
    val comptVisit = remember { mutableStateOf(currentUser.value?.visit_count)}
    val context = LocalContext.current
    // Sits in the composable body rather than in an effect, so getReviews is called again on every
    // recomposition while a user is set.
    currentUser.value?.let { model?.getReviews(it.id) }
    // Starts at none, so the sheet has no content until the list switches the mode.
    var modalBottomSheetStateData = remember { mutableStateOf(DisplaySheetOtherUser.none) }
    val coroutineScope = rememberCoroutineScope()
    // With skipHalfExpanded the sheet only moves between hidden and fully expanded.
    val modalBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    // The signed-in account's type, not the viewed user's, is handed to the list items.
    val accountType = model?.me?.accountType

    // Loads the product list once, on the shared MainNav.pvm, before the market or certification
    // sheets read it.
    if(MainNav.pvm.productList == null) MainNav.pvm.initProductList()

    ModalBottomSheetLayout(
        sheetContent = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(id = R.color.background)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A drag-handle icon; hide() suspends, so it runs in the remembered coroutine
                // scope.
                Icon(
                    painter = painterResource(id = R.drawable.horizontal_rule),
                    contentDescription = "Reduce",
                    modifier = Modifier
                        .clickable { coroutineScope.launch { modalBottomSheetState.hide() } }
                        .size(ButtonDefaults.IconSize * 2),
                    tint = colorResource(id = R.color.textColor)
                )
                // Chooses the sheet body from the mode. In none mode, a hide is launched each time
                // this branch is composed.
                when (modalBottomSheetStateData.value) {
                    DisplaySheetOtherUser.none -> { coroutineScope.launch { modalBottomSheetState.hide() } }
                    // The !! means the review mode must only be chosen while currentUser is
                    // non-null. Otherwise composing the sheet throws.
                    DisplaySheetOtherUser.review -> { GiveReviewView(model, { coroutineScope.launch { modalBottomSheetState.hide() } }, currentUser.value!!.id) }
                    DisplaySheetOtherUser.market -> { Market(MainNav.pvm) }
                    DisplaySheetOtherUser.certif -> { CertifiedView(MainNav.pvm, { coroutineScope.launch { modalBottomSheetState.hide() } }) }
                    else -> {}
                }
            }
        },
        sheetState = modalBottomSheetState
    ) {
        // Children of this Box draw in order, so the overlay, banner and icons below sit on top of
        // the list.
        Box(
            modifier = Modifier.background(colorResource(id = R.color.background)),
            contentAlignment = Alignment.TopStart
        ) {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Gets the mode and sheet state so a list item can pick a sheet and open it. It
                // also gets the counters so it can update them.
                otherUserItems(
                    accountType,
                    modalBottomSheetStateData,
                    modalBottomSheetState,
                    currentUser,
                    model,
                    compt,
                    comptVisit
                )
            }
            // Dims the screen and swallows touches while the view model is busy
            if (model?.waiter == true) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Gray.copy(alpha = 0.4f))
                        .pointerInput(Unit) {},
                    contentAlignment = Alignment.TopStart
                ) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(id = R.color.colorPrimary)
                )
            } }
            // The banner is composed only when the viewed user has no photo.
            currentUser.value?.let{ otherUser ->
                if (!otherUser.has_photo) {
                    var isDialogOpen by remember { mutableStateOf(false)}
                    BoxNoPic_old {}
                } }
            var _arrowAnim by remember { mutableStateOf(false)}
            // The click goes back only if the context is an Activity. For any other context it
            // just flips the local flag.
            Icon(
                painter = painterResource(id = R.drawable.arrow_back),
                contentDescription = "",
                modifier = Modifier
                    .padding(15.dp)
                    .size(ButtonDefaults.IconSize * 2)
                    .clickable { _arrowAnim = !_arrowAnim; (context as? Activity)?.onBackPressed() },
                tint = colorResource(id = R.color.colorPrimary)
            )
            // Aligned to the top end of the Box; opening the dropdown is just setting the shared
            // flag to true.
            Icon(
                painter = painterResource(id = R.drawable.settings),
                contentDescription = "",
                modifier = Modifier
                    .padding(15.dp)
                    .size(ButtonDefaults.IconSize * 2)
                    .align(Alignment.TopEnd)
                    .clickable { displayPopupIsComptActive.value = true },
                tint = colorResource(id = R.color.colorPrimary)
            )
        }
        // Its expanded state is the flag set by the settings icon. OtherUserMenuItems also gets
        // that flag, so a menu item can close the menu.
        DropdownMenu(
            expanded = displayPopupIsComptActive.value,
            onDismissRequest = { displayPopupIsComptActive.value = false },
            modifier = Modifier.background(colorResource(id = R.color.backTextField)).padding(10.dp).fillMaxWidth()
        ) { OtherUserMenuItems(model, currentUser, displayPopupIsComptActive, context) }
    }
}
