/*
 * Shows the profile's friends screen, with a header and back arrow, three tabs (pending
 * invitations, friends, blocked users) and an optional market overlay. ProfilFriendList holds the
 * selected tab and the overlay flag, asks the view model to refresh its lists when it enters
 * composition, and passes the view model's JSON arrays to PendingList, FriendList or BlockList.
 * Each list decodes its array with Gson on every recomposition and uses a load status from the
 * view model to choose what to draw. Cards call the view model to accept, reject, delete or
 * unblock, and call MainNav to open a user's profile.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.AsyncImageWithCircularShape
import com.cyranex.socialblank.controller.EmptyListFriendWithoutAction
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.BlockedUser
import com.cyranex.socialblank.model.Friend
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.utils.Preferences
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.Market
import com.cyranex.socialblank.viewmodel.ProfilViewModel

/**
 * Root of the screen. With a null model, as in the preview, no refresh runs and the friend list
 * draws nothing, because its status check falls to the empty branch.
 */
@Composable
fun ProfilFriendList(model: ProfilViewModel?= null) {
    // Selected tab index into lst: 0 is pending, 1 is friends, 2 is blocked. The screen opens on
    // friends unless the notification check below switches it.
    val state = remember {mutableStateOf(1)}
    // Overlay flag, passed down through PendingList. When it is true, the market is drawn over the
    // whole screen until its close icon resets the flag.
    val showMarket = remember {mutableStateOf(false)}
    val context = LocalContext.current
    // The order of these titles fixes the tab indices that the when block further down maps to
    // lists.
    val lst = listOf<String>(stringResource(R.string.pending_title),stringResource(R.string.firend_tite), stringResource(R.string.blocked_title))

    // A notification tap marked "invitation" opens the pending tab. The flag is cleared at once so
    // that later recompositions do not force the tab back to 0 after the user switches.
    // Each visit starts both lists from their first page; their spinner rows load the pages.
    LaunchedEffect(Unit) {
        model?.refreshFriendList()
        model?.refreshPendingList()
    }
    // Runs in the composition body, so the preference is read on every recomposition, not only on
    // the first one.
    if(Preferences.getNotificationNavigate(context) == "invitation"){
        state.value = 0
        Preferences.setNotificationNavigate(context,null)
    }
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxWidth()) {

            //HEADER
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                //BACK
                val disabled = remember { mutableStateOf(false) }
                // The remembered disabled flag lets only the first tap navigate. Without it, fast
                // repeated taps could call goBack more than once.
                Icon(
                    painter = painterResource(R.drawable.arrow_back),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(15.dp)
                        .size(ButtonDefaults.IconSize * 2)
                        .clickable {
                            if (!disabled.value) {
                                disabled.value = true
                                MainNav.goBack()
                            }
                        },
                    tint = colorResource(R.color.colorPrimary)
                )

                Text(text = stringResource(R.string.friendList), color = colorResource(R.color.textColor), fontSize = 15.sp, fontWeight = FontWeight.Bold)

                // This icon is invisible but the same size as the back arrow. With SpaceBetween,
                // this keeps the title centred between the two icons.
                Icon(
                    painter = painterResource(R.drawable.check_circle),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(15.dp)
                        .size(ButtonDefaults.IconSize * 2),
                    tint = Color.Transparent
                )
            }

            //TABS
            TabRow(
                selectedTabIndex = state.value,
                containerColor = colorResource(R.color.background)
            ) {
                lst.forEachIndexed { index, title ->
                    Tab(
                        selected = state.value == index,
                        onClick = { state.value = index },
                        text = { Text(text = title) }
                    )
                }
            }

            // The blocked list is fetched only while the blocked tab is selected and the view
            // model's general status is enable. The call sits in the composition body, so it
            // repeats on each recomposition where both conditions hold.
            if(model?.status == Constants.StateLoadData.enable){
                if(state.value == 2){
                    model.getBlocked()
                }
            }

            // Exactly one list is composed for the selected tab. A null model passes null arrays
            // to the lists.
            when (state.value) {
                0 -> PendingList(model?.pendingFriends, model,showMarket)
                1 -> FriendList(model?.friends, model)
                2 -> BlockList(model?.blocked, model)
            }

        }

        // This Box is declared after the Column inside the outer Box, so it is drawn on top of the
        // header, the tabs and the list.
        if (showMarket.value){
            Box(Modifier.fillMaxSize()) {
                // The market uses the navigator's pvm, not the model parameter of this screen.
                Market(MainNav.pvm)
                // The close button is aligned to the top end over the market content.
                Row(Modifier.fillMaxWidth().align(Alignment.TopCenter), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                    Icon(
                        painter = painterResource(R.drawable.close),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(horizontal = 20.dp, vertical = 10.dp)
                            .size(ButtonDefaults.IconSize * 2)
                            .clickable {
                                showMarket.value = false
                            }
                    )
                }
            }
        }
    }
}

/**
 * Pending and friends statuses enable, isLoading and loadedAll all show the rows. They differ only
 * in the trailing item: enable fetches, isLoading shows a spinner only, and loadedAll adds
 * nothing.
 */
@Composable
fun PendingList(array: JsonArray?, model: ProfilViewModel?, showMarket: MutableState<Boolean>){
    val gson = Gson()
    val type = object : TypeToken<ArrayList<Friend>>() {}.type
    // A null array decodes to an empty list, so a missing array shows no rows instead of failing.
    val lst : ArrayList<Friend> = if(array == null) arrayListOf() else gson.fromJson(array, type)

    when (model?.statusPending) {
        Constants.StateLoadData.enable,Constants.StateLoadData.isLoading, Constants.StateLoadData.loadedAll -> {
            LazyColumn(Modifier.padding(horizontal = 5.dp).fillMaxSize(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                items(lst.size) { idx->
                    PendingCard(lst[idx],model,showMarket)
                }
                when (model?.statusPending) {
                    // Reaching the spinner loads the next page (the first one after a refresh).
                    Constants.StateLoadData.enable -> item {
                        PendingCardLoading()
                        // The effect starts when the spinner item is composed. It starts again if
                        // the pendingFriends reference changes while the spinner is shown, or if
                        // the spinner scrolls out and back in.
                        LaunchedEffect(model.pendingFriends) { model.getPendingFriends() }
                    }
                    // While a page is in flight, the spinner is shown without another request,
                    // which avoids a duplicate fetch.
                    Constants.StateLoadData.isLoading -> item { PendingCardLoading() }
                    else -> {}
                }
            }
        }
        // noData shows the empty placeholder. Any other status, including null when there is no
        // model, draws nothing below the tabs.
        Constants.StateLoadData.noData -> {
            EmptyListFriendWithoutAction()
        }
        else -> {

        }
    }
}

/**
 * One invitation row. The left part opens the sender's profile; the right part holds accept and
 * reject buttons. showAlert is remembered per card, so each row has its own confirmation dialog.
 */
@Composable
fun PendingCard(pendingFriend: Friend, model: ProfilViewModel?, showMarket: MutableState<Boolean>){
    val showAlert = remember {mutableStateOf(false)}
    Row(Modifier
        .fillMaxWidth()
        .padding(5.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Row(modifier = Modifier.clickable{
            MainNav.displayUser(pendingFriend.id)
        }, horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            // A null photo is passed on as an empty string.
            AsyncImageWithCircularShape(pendingFriend.primaryPhoto ?: "",50)
            Text(text = pendingFriend.username, color = colorResource(R.color.textColor))

            // Utils decides both badges from accountType, so a single account can show the
            // verified icon and the crown at once.
            if (Utils.isCertified(pendingFriend.accountType)){
                Icon(
                    painter = painterResource(R.drawable.verified_user),
                    contentDescription = "Verified",
                    modifier = Modifier.size(ButtonDefaults.IconSize),
                    tint = colorResource(R.color.colorPrimary)
                )
            }
            if (Utils.isPremium(pendingFriend.accountType)){
                Icon(
                    painter = painterResource(R.drawable.icon_crown),
                    contentDescription = "Verified",
                    modifier = Modifier.size(ButtonDefaults.IconSize),
                    tint = colorResource(R.color.colorPrimary)
                )
            }

        }

        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            //ACCEPT INVITATION
            Box(modifier = Modifier
                .clip(CircleShape)
                .size(27.dp)
                .background(colorResource(R.color.green))
                .padding(2.dp)
                .clickable {
                    // Accepting takes effect at once, with no confirmation.
                    model?.requestFriend(pendingFriend.id,true)
                }) {
                Icon(
                    painter = painterResource(R.drawable.user_add),
                    contentDescription = "Accept pending",
                    modifier = Modifier
                        .size(20.dp)
                        .align(Alignment.Center)
                        .padding(bottom = 1.dp),
                    tint = Color.White
                )
            }

            //REJECT
            Box(modifier = Modifier
                .clip(CircleShape)
                .size(27.dp)
                .background(colorResource(R.color.cancelColor))
                .padding(2.dp)
                .clickable {
                    // Rejecting only opens the confirmation dialog; the request is sent from the
                    // dialog.
                    showAlert.value = true

                }) {
                Icon(
                    painter = painterResource(R.drawable.cancel),
                    contentDescription = "Certified",
                    modifier = Modifier
                        .size(20.dp)
                        .align(Alignment.Center),
                    tint = Color.White
                )
            }

            if (showAlert.value){
                // On confirm, the dialog is closed and requestFriend is called with false. On
                // cancel, only the dialog is closed.
                Utils.popUpDefault(R.string.alert_delete_title,R.string.bnt_delete_account,{
                    showAlert.value = false
                    model?.requestFriend(pendingFriend.id,false)
                },{
                    showAlert.value = false
                })
            }
        }
    }
}

/**
 * Shared spinner row, used as the trailing item of both the pending list and the friends list.
 */
@Composable
fun PendingCardLoading(){
    Box(Modifier
        .fillMaxSize()
        .padding(5.dp)) {
        CircularProgressIndicator(Modifier.align(Alignment.Center).size(50.dp), color = colorResource(R.color.colorPrimary))
    }
}

/**
 * Works like PendingList, but driven by statusFriend, the friends array and getFriends.
 */
@Composable
fun FriendList(array: JsonArray?, model: ProfilViewModel?){
    val gson = Gson()
    val type = object : TypeToken<ArrayList<Friend>>() {}.type
    val lst : ArrayList<Friend> = if(array == null) arrayListOf() else gson.fromJson(array, type)
    when (model?.statusFriend) {
        Constants.StateLoadData.enable,Constants.StateLoadData.isLoading, Constants.StateLoadData.loadedAll -> {
            LazyColumn(Modifier.padding(horizontal = 5.dp).fillMaxSize(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                items(lst.size) { idx->
                    FriendCard(lst[idx],model)
                }
                when (model?.statusFriend) {
                    Constants.StateLoadData.enable -> item {
                        PendingCardLoading()
                        // Keyed on the friends array, so a new array reference while the spinner
                        // is shown asks for the next page again.
                        LaunchedEffect(model.friends) { model.getFriends() }
                    }
                    Constants.StateLoadData.isLoading -> item { PendingCardLoading() }
                    else -> {}
                }
            }
        }
        Constants.StateLoadData.noData -> {
            EmptyListFriendWithoutAction()
        }
        else -> {

        }
    }
}

/**
 * One friend row. It opens the profile on tap and deletes the friend only after confirmation.
 */
@Composable
fun FriendCard(friend: Friend, model: ProfilViewModel?){
    val showAlert = remember {mutableStateOf(false)}
    Row(Modifier
        .fillMaxWidth()
        .padding(5.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically) {
        Row(modifier = Modifier.clickable{
            MainNav.displayUser(friend.id)
        }, horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            AsyncImageWithCircularShape(friend.primaryPhoto ?: "",50)
            androidx.compose.material3.Text(text = friend.username, color = colorResource(R.color.textColor))

            // This badge compares literal account types, not the Utils checks used on pending
            // cards, and no crown is drawn here.
            if (friend.accountType == "certified" || friend.accountType == "gold") {
                Icon(
                    painter = painterResource(R.drawable.verified_user),
                    contentDescription = "Verified",
                    modifier = Modifier.size(ButtonDefaults.IconSize),
                    tint = colorResource(R.color.colorPrimary)
                )
            }

        }

        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            Box(Modifier
                .clip(CircleShape)
                .clickable {
                    showAlert.value = true
                }) {
                Icon(
                    painter = painterResource(R.drawable.cancel),
                    contentDescription = "Delete friend",
                    tint = colorResource(R.color.cancelColor),

                )
            }

        }
        // On confirm, the dialog is closed and deleteFriend is called. Cancel only closes the
        // dialog.
        if(showAlert.value){
            Utils.popUpDefault(R.string.alert_delete_title,R.string.bnt_delete_account,{
                showAlert.value = false
                model?.deleteFriend(friend.id)
            },{
                showAlert.value = false
            })
        }
    }
}

/**
 * Has no paging or status check. The blocked array is loaded from ProfilFriendList, and a null or
 * empty array shows NoItem.
 */
@Composable
fun BlockList(array: JsonArray?, model: ProfilViewModel?) {
    val gson = Gson()
    val type = object : TypeToken<ArrayList<BlockedUser>>() {}.type
    val lst: ArrayList<BlockedUser> = if (array == null) arrayListOf() else gson.fromJson(array, type)
    if (lst.isEmpty()) {
        NoItem()
    } else {
        LazyColumn(
            Modifier
                .padding(horizontal = 5.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            items(lst.size) { idx ->
                BlockCard(lst[idx], model)
            }
        }
    }
}

/**
 * One blocked user row. It opens the profile on tap and offers a single unblock action.
 */
@Composable
fun BlockCard(blocked: BlockedUser, model: ProfilViewModel?){
    Row(Modifier
        .fillMaxWidth()
        .padding(5.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Row(modifier = Modifier.clickable{
            MainNav.displayUser(blocked.id)
        }, horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            AsyncImageWithCircularShape(blocked.photo,50)
            androidx.compose.material3.Text(text = blocked.username, color = colorResource(R.color.textColor))

            // Drawn for every blocked user, whatever the account type.
            Icon(
                painter = painterResource(R.drawable.check_circle),
                contentDescription = "Verified",
                modifier = Modifier.size(ButtonDefaults.IconSize),
                tint = colorResource(R.color.colorPrimary)
            )


        }

        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            Box(Modifier
                .clip(CircleShape)
                .clickable {
                // Calls setBlocked with the user's id at once, with no confirmation dialog.
                model?.setBlocked(blocked.id)
            }) {
                Icon(
                    painter = painterResource(R.drawable.cancel),
                    contentDescription = "Unlock user",
                    tint = colorResource(R.color.green)
                )
            }

        }
    }

}

/**
 * Placeholder for an empty blocked list. Its text is a fixed literal, not a string resource.
 */
@Composable
fun NoItem(){
    Column(Modifier
        .padding(20.dp)
        .fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        androidx.compose.material3.Text(
            text = "Aucun élément",
            color = Color.Gray,
        )
    }
}

/**
 * Preview with no view model: only the header and the tabs appear, with the friends tab selected.
 */
@Preview
@Composable
fun ProfilFriendListPreview(){
    ProfilFriendList()
}
