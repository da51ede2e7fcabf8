/*
 * Renders another user's profile screen in Compose. It shows a scrolling column with the user's
 * picture and stats, a certification block, a one-time visit button, badges and the review list,
 * plus a dropdown menu to report or block the user. Screen-local values are held in remembered
 * state. The isVisible state picks which panel the modal bottom sheet shows, and two effects keep
 * it in step with the sheet's own state. Reviews and the product list are requested from view
 * models during composition. User actions go straight to HomeViewModel calls.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.viewmodel.HomeViewModel
import kotlinx.coroutines.launch

/**
 * Vue de base d'un autre utilisateur, il y a un menu déroulant avec plusieurs item qui s'affiche
 *
 * @param model HomeViewModel
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OtherUserView(
    model: HomeViewModel?
){
    // Captured from model.currentUser only on first composition. A later change to currentUser
    // does not reach this screen while it stays in composition.
    var user by remember { mutableStateOf(model?.currentUser) }
    var displayMenu by remember { mutableStateOf(false) }
    // The like and visit counters are copied from the user once and passed as MutableState to
    // stat, so local changes show at once without reloading the user. The visit button below
    // changes totalVisited this way. Both are null when there is no user.
    val actualLike = remember { mutableStateOf(user?.like_count)}
    val totalVisited = remember { mutableStateOf(user?.visit_count) }
    val context = LocalContext.current
    // This sits in the composable body, so getReviews runs on every recomposition while user is
    // non-null. The list further down reads model.reviews back.
    user?.let {
        model?.getReviews(user!!.id)
    }
    // Holds which sheet panel to show, where none means the sheet should be closed. stat_visited,
    // Certif and Badges receive this same state object, so a change made through it opens the
    // sheet via the effect below.
    val isVisible = remember {mutableStateOf((DisplaySheetOtherUser.none)) }
    val coroutineScope = rememberCoroutineScope()
    // With skipHalfExpanded, show() goes straight to the expanded state instead of stopping half
    // way.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    // Keyed on the panel value, this shows the sheet whenever the value changes to something other
    // than none. A change back to none does nothing here.
    LaunchedEffect(isVisible.value) {
        if (isVisible.value != DisplaySheetOtherUser.none) sheetState.show()
    }
    // This is the reverse direction. Once the sheet reaches Hidden by swipe, close icon or a panel
    // callback, isVisible goes back to none. Without this, picking the same panel again would not
    // change the key above, and the sheet would not reopen.
    LaunchedEffect(sheetState.currentValue) {
        if (sheetState.currentValue == ModalBottomSheetValue.Hidden) isVisible.value = DisplaySheetOtherUser.none
    }
    val accountType = model?.me?.accountType
    // Charge la liste des produits si elle n'est pas encore disponible
    if (MainNav.pvm.productList == null) {
        // This check runs during composition, so initProductList is called on each recomposition
        // until MainNav.pvm.productList becomes non-null.
        MainNav.pvm.initProductList()
    }
    ModalBottomSheetLayout(sheetState = sheetState, sheetContent = {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.background)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The close handle launches hide() in the remembered scope because hide is a suspend
            // function. The second effect then resets isVisible.
            Icon(
                painter = painterResource(id = R.drawable.horizontal_rule),
                contentDescription = "Reduce",
                modifier = Modifier
                    .clickable { coroutineScope.launch { sheetState.hide() } }
                    .size(ButtonDefaults.IconSize * 2),
                tint = colorResource(id = R.color.textColor)
            )
            // For none, the content itself asks the sheet to hide. This covers the case where the
            // value was reset while the sheet was still shown. The launch happens from
            // composition.
            when(isVisible.value){
                DisplaySheetOtherUser.none ->{
                    coroutineScope.launch{
                        sheetState.hide()
                    }
                }
                DisplaySheetOtherUser.review ->{
                    // The review panel asserts that user is non-null. It receives the reviewed
                    // user's id and a callback that hides the sheet.
                    GiveReviewView(model, { coroutineScope.launch { sheetState.hide() } }, user!!.id)
                }
                DisplaySheetOtherUser.market ->{
                    Market(MainNav.pvm)
                }
                // Certification uses the shared product view model and the same hide callback.
                DisplaySheetOtherUser.certif ->{
                    CertifiedView(MainNav.pvm, { coroutineScope.launch { sheetState.hide() } })
                }
                else -> {}
            }
        }
    }) {
        Box(
            modifier = Modifier
                .background(colorResource(id = R.color.background))
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                item {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // A missing picture or id falls back to an empty string. Tapping the
                        // callback area opens the dropdown menu declared at the bottom of the Box.
                        TopLayoutUser(
                            pp = user?.profile ?: "",
                            usertag = user?.id ?: "",
                            height = 180.dp,
                            width = 200.dp,
                            callback = { displayMenu = true }
                        )
                        // nb is read straight from user. The like and visit counts are passed as
                        // mutable state so updates made by this screen appear immediately.
                        stat(null, nb = user?.nb_review, currentLike = actualLike, visit = totalVisited)
                        // The visited-stat row is only composed when the user has an id.
                        user?.id?.let {
                            stat_visited(visited = it, sheet = isVisible)
                        }
                        Spacer(Modifier.padding(10.dp))
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(colorResource(id = R.color.backTextField))
                        ) {
                            Column(
                                modifier = Modifier
                                    .padding(10.dp)
                                    .fillMaxWidth(),
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Top
                            ) {
                                // accountType comes from model.me, not from the viewed user. An
                                // absent value becomes an empty string.
                                Certif(accountType ?: "", "Certifié", sheet = isVisible)
                            }
                        }
                    }
                }
                item{
                    // The flag lives in this item's own composition. The button shows only while
                    // the value is exactly false, so both true and null hide it.
                    var isVisitedByUser by remember { mutableStateOf<Boolean?>(false) }
                    isVisitedByUser?.let {
                        if(!it) {
                            // The guard inside onClick stops a second click, delivered before
                            // recomposition removes the button, from counting twice. For example,
                            // a count of 12 becomes 13 once. A null count stays null.
                            Button(
                                onClick = {
                                    if (!isVisitedByUser!!) {
                                        isVisitedByUser = true
                                        model?.visitUser(user?.id)
                                        totalVisited.value = totalVisited.value?.plus(1)
                                    }
                                },
                                colors = ButtonDefaults.buttonColors(
                                    backgroundColor = colorResource(
                                        id = R.color.mainOrange
                                    )
                                ),
                                shape = RoundedCornerShape(20),
                                modifier = Modifier.height(50.dp),
                                contentPadding = PaddingValues(
                                    start = 10.dp,
                                    top = 5.dp,
                                    end = 10.dp,
                                    bottom = 5.dp
                                )
                            ) {
                                Text("Check 👋", color = Color.Black, fontSize = 18.sp)
                            }
                        }
                    }
                }
                item{
                    // Badges receives the sheet state so it can open a panel.
                    Badges(sheet=isVisible)
                }
                item{
                    Title(
                        onClick = { },
                        title = "Avis"
                    )
                }
                // Null reviews are treated as an empty list. Each row shows the author's username,
                // and the review text only when it is non-null.
                items(model?.reviews ?: emptyList()) {
                    Spacer(Modifier.padding(10.dp))
                    Box(
                        modifier = Modifier
                            .padding(10.dp)
                            .background(colorResource(id = R.color.backTextField))
                            .fillMaxWidth()
                    ) {
                        Column(
                            modifier = Modifier
                                .padding(10.dp)
                                .fillMaxWidth(),
                            horizontalAlignment = Alignment.Start,
                            verticalArrangement = Arrangement.Center
                        ) {
                            Text(it.username, color = Color.White)
                            Spacer(Modifier.padding(10.dp))
                            it.review?.let { it1 ->
                                Text(
                                    it1,
                                    color = Color.White,
                                    fontSize = 20.sp
                                )
                            }
                        }
                    }
                }
                // The empty-state box appears only when reviews is a non-null empty list. If
                // reviews is null, neither rows nor this message are shown.
                if(model?.reviews?.isEmpty() == true){
                    item{
                        Box(
                            modifier = Modifier
                                .padding(10.dp)
                                .background(colorResource(id = R.color.backTextField))
                                .fillMaxWidth()
                        ) {
                            Column(
                                modifier = Modifier
                                    .padding(10.dp)
                                    .fillMaxWidth(),
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Center
                            ) {
                                Text("Pas encore d'avis 🥺", color = Color.White)
                            }
                        }
                    }
                }
            }
            // Visibility is driven by displayMenu, which TopLayoutUser's callback sets to true.
            // Dismissing the menu sets it back to false, and the menu is aligned to the bottom
            // centre of the enclosing Box.
            DropdownMenu(
                expanded = displayMenu,
                onDismissRequest = { displayMenu = false },
                modifier = Modifier
                    .background(colorResource(id = R.color.backTextField))
                    .padding(10.dp)
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
            ) {
                // Reporting sends the viewed user's id with a fixed message string, then closes
                // the menu. The screen itself stays in place.
                DropdownMenuItem(onClick = {
                    model?.sendReport(user?.id, "coucou je suis un signalement")
                    displayMenu = false
                }) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            painter = painterResource(id = R.drawable.warning),
                            contentDescription = "signaler",
                            modifier = Modifier.size(15.dp)
                        )
                        Spacer(Modifier.padding(5.dp))
                        Text("Signaler")
                    }
                }
                // Blocking passes the viewed user's id to the model and closes the menu. Nothing
                // else on this screen changes as a result.
                DropdownMenuItem(onClick = {
                    model?.blockUser(user?.id)
                    displayMenu = false
                }) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            painter = painterResource(id = R.drawable.baseline_block_24),
                            contentDescription = "bloquer",
                            modifier = Modifier.size(15.dp)
                        )
                        Spacer(Modifier.padding(5.dp))
                        Text("Bloquer")
                    }
                }
            }
        }
    }
}
