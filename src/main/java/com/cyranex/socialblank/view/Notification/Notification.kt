/*
 * Builds the notification screen: a header with a back arrow, a horizontal row of tabs with one
 * cell per NotificationType value, and a vertical list whose content depends on the active tab.
 * The active tab is one MutableState created in NotificationView and handed to every tab cell, and
 * the list switches on it through tabActive. Each tab's rows come from a JSON string on
 * NotificationViewModel, which Gson parses into LogNotif or LogLastView objects. After the rows
 * comes a single footer chosen from that tab's StateLoad status, and the enable footer is also
 * what starts that tab's load.
 */
package com.cyranex.socialblank.view.Notification

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.AsyncImageWithCircularShape
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.LogLastView
import com.cyranex.socialblank.model.LogNotif
import com.cyranex.socialblank.model.NotificationModel.NotificationType
import com.cyranex.socialblank.utils.Constants.StateLoad
import com.cyranex.socialblank.utils.Preferences
import com.cyranex.socialblank.viewmodel.NotificationViewModel

/**
 * remember has no key, so tab seeds tabActiveState only on first composition. The LaunchedEffect
 * below restarts whenever tab changes. So a new tab argument scrolls the tab row but leaves the
 * active list unchanged.
 */
@Composable
fun NotificationView(nvm: NotificationViewModel,tab: NotificationType){
    // Shared by the tab LazyRow and the LaunchedEffect below, and handed to every tab cell
    // together with coroutineScope.
    val lazyListState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // The State object itself is kept, not only its value, so it can be passed to
    // NotificationTabItem; reads through tabActive subscribe this composable to later writes.
    val tabActiveState = remember { mutableStateOf(tab) }
    var tabActive by tabActiveState

    // Scrolls the tab row to the tab's position in declaration order; for example, the third
    // constant gives index 2. The -1 check covers indexOf finding no match.
    LaunchedEffect(tab) {
        val index = NotificationType.values().indexOf(tab)
        if(index != -1){
            lazyListState.animateScrollToItem(index)
        }
    }

    Box {
        Column (modifier = Modifier.fillMaxSize()){
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically){
                // Remembered inside this Row, so repeated taps on the arrow call goBack only once
                // while this composition lives.
                var hasClicked by remember { mutableStateOf(false) }

                Icon(
                    painter = painterResource(id = R.drawable.arrow_back),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(15.dp)
                        .size(Dp(ButtonDefaults.IconSize.value * 2))
                        .clickable {
                            if (!hasClicked) {
                                hasClicked = true
                                MainNav.goBack()
                            }
                        },
                    tint = colorResource(id = R.color.colorPrimary)
                )

                Text(
                    text = stringResource(id = R.string.notification),
                    color = colorResource(id = R.color.textColor),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                // Fully transparent, with the same padding and size as the back arrow and no click
                // handler. With SpaceBetween, this keeps the title centred between two equal-width
                // icons.
                Icon(
                    painter = painterResource(id = R.drawable.check_circle),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(15.dp)
                        .size(Dp(ButtonDefaults.IconSize.value * 2)),
                    tint = Color.Transparent
                )
            }

            // Cells are created in values() order, so the index computed in the LaunchedEffect
            // points at the matching cell.
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                state = lazyListState,
                horizontalArrangement = Arrangement.spacedBy(25.dp)
            ) {
                items(NotificationType.values().size) {
                    // A fresh NotificationTabItem is built for each cell and invoked with the cell
                    // index. It gets the same tab state and list state as this screen.
                    with(NotificationTabItem(coroutineScope, nvm, tabActiveState, lazyListState)) { invoke(it) }
                }
            }
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                // Each branch appends one tab's rows and footer. This content lambda runs again on
                // each recomposition, so that tab's JSON is parsed again each time.
                when(tabActive){
                    NotificationType.allNotif -> displayNotifAllItems(nvm)
                    NotificationType.profil -> displayNotifProfilItems(nvm)
                    NotificationType.viewNotif -> displayViewItems(nvm)
                    NotificationType.likeNotif -> displayNotifLikeItems(nvm)
                    NotificationType.friendNotif -> displayNotifFriendItems(nvm)
                    NotificationType.groupNotif -> displayNotifGroupItems(nvm)
                    NotificationType.eventNotif -> displayNotifEventItems(nvm)
                }
            }
        }
    }
}

/**
 * Adds the all-notifications tab. A null logsNotifAll gives an empty list, so only the footer
 * shows. The entry count is the list size plus at most one footer. With 3 logs and status error
 * the column has 4 entries, the last being the error card; with loadedAll it has 3.
 */
fun LazyListScope.displayNotifAllItems(nvm: NotificationViewModel) {
    val logsNotif = if(nvm.logsNotifAll == null) ArrayList<LogNotif>()
    else Gson().fromJson<ArrayList<LogNotif>>(nvm.logsNotifAll,object :TypeToken<ArrayList<LogNotif>>(){}.type)

    // Rows are placed by index and have no key, so any state remembered inside a row stays with
    // its position when the list changes.
    items(logsNotif.size) { index ->
        CardNotif(notif = logsNotif[index])
    }

    // The footer depends only on statusLogsNotifAll. The rows above show whatever the status is,
    // so an error keeps any rows already in the JSON.
    when (nvm.statusLogsNotifAll) {
        StateLoad.enable -> {
            item {
                CardNotifLoad()
                // Keyed on Unit, so loadNotifAllItems runs once each time this footer enters
                // composition, such as when it scrolls into view. It is cancelled if the footer
                // leaves composition first.
                LaunchedEffect(Unit) {
                    loadNotifAllItems(nvm)
                }
            }
        }
        // Same spinner as enable but without the effect, so no request is started from this state.
        StateLoad.isLoading -> {
            item {
                CardNotifLoad()
            }
        }
        // Placed after the rows, so with an empty list this card is the only entry.
        StateLoad.noData -> {
            item {
                CardNotifNoData()
            }
        }
        StateLoad.error -> {
            item {
                CardNotifError()
            }
        }
        // Every page is loaded: no footer.
        StateLoad.loadedAll -> {}

    }
}

/**
 * Profile tab, built the same way from logsNotifProfil and statusLogsNotifProfil.
 */
fun LazyListScope.displayNotifProfilItems(nvm: NotificationViewModel) {
    val logsNotif = if(nvm.logsNotifProfil == null) ArrayList<LogNotif>()
    else Gson().fromJson<ArrayList<LogNotif>>(nvm.logsNotifProfil,object :TypeToken<ArrayList<LogNotif>>(){}.type)

    items(logsNotif.size) { index ->
        CardNotif(notif = logsNotif[index])
    }

    when (nvm.statusLogsNotifProfil) {
        StateLoad.enable -> {
            item {
                CardNotifLoad()
                // Calls the suspend wrapper at the end of this file, which calls
                // nvm.getlogsNotifProfil.
                LaunchedEffect(Unit) {
                    loadNotifProfilItems(nvm)
                }
            }
        }
        StateLoad.isLoading -> {
            item {
                CardNotifLoad()
            }
        }
        StateLoad.noData -> {
            item {
                CardNotifNoData()
            }
        }
        StateLoad.error -> {
            item {
                CardNotifError()
            }
        }
        // Every page is loaded: no footer.
        StateLoad.loadedAll -> {}

    }
}

/**
 * Like tab: the same row-then-footer build over logsNotifLike and statusLogsNotifLike.
 */
fun LazyListScope.displayNotifLikeItems(nvm: NotificationViewModel) {
    val logsNotif = if(nvm.logsNotifLike == null) ArrayList<LogNotif>()
    else Gson().fromJson<ArrayList<LogNotif>>(nvm.logsNotifLike,object :TypeToken<ArrayList<LogNotif>>(){}.type)

    items(logsNotif.size) { index ->
        CardNotif(notif = logsNotif[index])
    }

    when (nvm.statusLogsNotifLike) {
        StateLoad.enable -> {
            item {
                CardNotifLoad()
                LaunchedEffect(Unit) {
                    loadNotifLikeItems(nvm)
                }
            }
        }
        StateLoad.isLoading -> {
            item {
                CardNotifLoad()
            }
        }
        StateLoad.noData -> {
            item {
                CardNotifNoData()
            }
        }
        StateLoad.error -> {
            item {
                CardNotifError()
            }
        }
        // Every page is loaded: no footer.
        StateLoad.loadedAll -> {}

    }
}

/**
 * Friend tab: logsNotifFriend supplies the rows and statusLogsNotifFriend the footer.
 */
fun LazyListScope.displayNotifFriendItems(nvm: NotificationViewModel) {
    val logsNotif = if(nvm.logsNotifFriend == null) ArrayList<LogNotif>()
    else Gson().fromJson<ArrayList<LogNotif>>(nvm.logsNotifFriend,object :TypeToken<ArrayList<LogNotif>>(){}.type)

    items(logsNotif.size) { index ->
        CardNotif(notif = logsNotif[index])
    }

    when (nvm.statusLogsNotifFriend) {
        StateLoad.enable -> {
            item {
                CardNotifLoad()
                LaunchedEffect(Unit) {
                    loadNotifFriendItems(nvm)
                }
            }
        }
        StateLoad.isLoading -> {
            item {
                CardNotifLoad()
            }
        }
        StateLoad.noData -> {
            item {
                CardNotifNoData()
            }
        }
        StateLoad.error -> {
            item {
                CardNotifError()
            }
        }
        // Every page is loaded: no footer.
        StateLoad.loadedAll -> {}

    }
}

/**
 * Group tab: logsNotifGroup supplies the rows and statusLogsNotifGroup the footer.
 */
fun LazyListScope.displayNotifGroupItems(nvm: NotificationViewModel) {
    val logsNotif = if(nvm.logsNotifGroup == null) ArrayList<LogNotif>()
    else Gson().fromJson<ArrayList<LogNotif>>(nvm.logsNotifGroup,object :TypeToken<ArrayList<LogNotif>>(){}.type)

    items(logsNotif.size) { index ->
        CardNotif(notif = logsNotif[index])
    }

    when (nvm.statusLogsNotifGroup) {
        StateLoad.enable -> {
            item {
                CardNotifLoad()
                LaunchedEffect(Unit) {
                    loadNotifGroupItems(nvm)
                }
            }
        }
        StateLoad.isLoading -> {
            item {
                CardNotifLoad()
            }
        }
        StateLoad.noData -> {
            item {
                CardNotifNoData()
            }
        }
        StateLoad.error -> {
            item {
                CardNotifError()
            }
        }
        // Every page is loaded: no footer.
        StateLoad.loadedAll -> {}

    }
}

/**
 * Event tab: logsNotifEvent supplies the rows and statusLogsNotifEvent the footer.
 */
fun LazyListScope.displayNotifEventItems(nvm: NotificationViewModel) {
    val logsNotif = if(nvm.logsNotifEvent == null) ArrayList<LogNotif>()
    else Gson().fromJson<ArrayList<LogNotif>>(nvm.logsNotifEvent,object :TypeToken<ArrayList<LogNotif>>(){}.type)

    items(logsNotif.size) { index ->
        CardNotif(notif = logsNotif[index])
    }

    when (nvm.statusLogsNotifEvent) {
        StateLoad.enable -> {
            item {
                CardNotifLoad()
                LaunchedEffect(Unit) {
                    loadNotifEventItems(nvm)
                }
            }
        }
        StateLoad.isLoading -> {
            item {
                CardNotifLoad()
            }
        }
        StateLoad.noData -> {
            item {
                CardNotifNoData()
            }
        }
        StateLoad.error -> {
            item {
                CardNotifError()
            }
        }
        // Every page is loaded: no footer.
        StateLoad.loadedAll -> {}

    }
}

/**
 * Views tab. It is the only one whose JSON is decoded as LogLastView and drawn with CardView. Its
 * footers reuse the notification status cards, and its effect calls loadLastViewItems.
 */
fun LazyListScope.displayViewItems(nvm: NotificationViewModel) {

    val logsView = if(nvm.logsLastView == null) ArrayList<LogLastView>()
    else Gson().fromJson<ArrayList<LogLastView>>(nvm.logsLastView,object :TypeToken<ArrayList<LogLastView>>(){}.type)

    items(logsView.size) { index ->
        CardView(view = logsView[index])
    }

    when (nvm.statusLastView) {
        StateLoad.enable -> {
            item {
                CardNotifLoad()
                LaunchedEffect(Unit) {
                    loadLastViewItems(nvm)
                }
            }
        }
        StateLoad.isLoading -> {
            item {
                CardNotifLoad()
            }
        }
        StateLoad.noData -> {
            item {
                CardNotifNoData()
            }
        }
        StateLoad.error -> {
            item {
                CardNotifError()
            }
        }
        // Every page is loaded: no footer.
        StateLoad.loadedAll -> {}

    }
}

/**
 * Draws one notification row: avatar, name, then an icon and a label, each chosen by matching the
 * exact type string. A type with no match gets neither icon nor label but still shows avatar and
 * name. A null entry is drawn as the error card instead.
 */
@Composable
fun CardNotif(notif: LogNotif?) {
    // Read during composition because the click lambda runs outside composition and Preferences
    // needs a Context.
    val context = LocalContext.current
    if(notif != null){
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 5.dp)
                .clickable {
                    // Friend invitation types go to friendslist. User-related types open the
                    // profile for item_id. Event and group types ask the event or group view model
                    // to load item_id.
                    when(notif.type){
                        "invitation"->{
                            // Saved before navigating, so the invitation value is already in
                            // Preferences when friendslist is reached.
                            Preferences.setNotificationNavigate(context,"invitation")
                            MainNav.navigate("friendslist")
                        }
                        "invitation_accepted"->{
                            MainNav.navigate("friendslist")
                        }
                        "last_view","invitation_rejected","user_review","like","certification_accepted","certification_rejected"->{
                            MainNav.displayUser(notif.item_id)
                        }
                        "event_invitation","event_request","event_request_accepted","event_invitation_accepted","event_accepted","event_invitation_rejected"->{
                            // Event clicks set otherPageOpen here and again after the when.
                            MainNav.evm.getEvent(notif.item_id,true)
                            MainNav.evm.otherPageOpen = true
                        }
                        "group_invitation","group_request","group_request_accepted","group_invitation_accepted","group_invitation_rejected","group_accepted"->{
                            MainNav.gvm.getGroup(notif.item_id,true)
                        }
                    }
                    // Runs on every click, including types with no branch above, such as
                    // event_delete or group_rejected; for those it is the only effect.
                    MainNav.evm.otherPageOpen = true
                },
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.CenterVertically
        ){
            // The 50 here matches the 50dp spinner, image and icon in the status cards, so every
            // row lines up.
            AsyncImageWithCircularShape(url = notif.photo,height = 50)

            Column(
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.Start
            ){
                Text(
                    text = notif.name,
                    color = colorResource(id = R.color.textColor),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )

                Row(
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Several types share a drawable. For example, event_accepted,
                    // event_invitation_accepted and event_request_accepted all use event_accepted.
                    // A type missing here shows no icon.
                    when(notif.type){
                        "invitation"->{
                            IconNotif(idIcon = R.drawable.user_add)
                        }
                        "invitation_accepted"->{
                            IconNotif(idIcon = R.drawable.person_check)
                        }
                        "invitation_rejected"->{
                            IconNotif(idIcon = R.drawable.person_reject)
                        }
                        "user_review"->{
                            IconNotif(idIcon = R.drawable.thumb_up)
                        }
                        "certification_accepted"->{
                            IconNotif(idIcon = R.drawable.verified_user)
                        }
                        "certification_rejected"->{
                            IconNotif(idIcon = R.drawable.certif_reject)
                        }
                        "last_view"->{
                            IconNotif(idIcon = R.drawable.icon_eye)
                        }
                        "like"->{
                            IconNotif(idIcon = R.drawable.icon_heart)
                        }
                        "event_invitation"->{
                            IconNotif(idIcon = R.drawable.calendar_today)
                        }
                        "event_request"->{
                            IconNotif(idIcon = R.drawable.calendar)
                        }
                        "event_accepted"->{
                            IconNotif(idIcon = R.drawable.event_accepted)
                        }
                        "event_invitation_accepted"->{
                            IconNotif(idIcon = R.drawable.event_accepted)
                        }
                        "event_request_accepted"->{
                            IconNotif(idIcon = R.drawable.event_accepted)
                        }
                        "event_invitation_rejected"->{
                            IconNotif(idIcon = R.drawable.event_reject)
                        }
                        "event_request_rejected"->{
                            IconNotif(idIcon = R.drawable.event_reject)
                        }
                        "event_rejected"->{
                            IconNotif(idIcon = R.drawable.event_reject)
                        }
                        "event_delete"->{
                            IconNotif(idIcon = R.drawable.event_reject)
                        }
                        "group_invitation"->{
                            IconNotif(idIcon = R.drawable.group_plus)
                        }
                        "group_request"->{
                            IconNotif(idIcon = R.drawable.group_plus)
                        }
                        "group_request_accepted"->{
                            IconNotif(idIcon = R.drawable.group)
                        }
                        "group_invitation_accepted"->{
                            IconNotif(idIcon = R.drawable.group)
                        }
                        "group_invitation_rejected"->{
                            IconNotif(idIcon = R.drawable.group_reject)
                        }
                        "group_request_rejected"->{
                            IconNotif(idIcon = R.drawable.group_reject)
                        }
                        "group_accepted"->{
                            IconNotif(idIcon = R.drawable.group)
                        }
                        "group_rejected"->{
                            IconNotif(idIcon = R.drawable.group)
                        }
                        "group_delete"->{
                            IconNotif(idIcon = R.drawable.group_delete)
                        }
                    }

                    // Labels are matched separately from icons, so each list must cover a type for
                    // it to get both. event_invitation_accepted reuses log_event_accepted.
                    when(notif.type){
                        "invitation"->{
                            TextNotif(idText = R.string.log_friend_request)
                        }
                        "invitation_accepted"->{
                            TextNotif(idText = R.string.log_friend_accepted)
                        }
                        "invitation_rejected"->{
                            TextNotif(idText = R.string.log_friend_reject)
                        }
                        "user_review"->{
                            TextNotif(idText = R.string.log_user_review)
                        }
                        "certification_accepted"->{
                            TextNotif(idText = R.string.log_certif_accepted)
                        }
                        "certification_rejected"->{
                            TextNotif(idText = R.string.log_certif_reject)
                        }
                        "last_view"->{
                            TextNotif(idText = R.string.last_view_body)
                        }
                        "like"->{
                            TextNotif(idText = R.string.log_like)
                        }
                        "event_delete"->{
                            TextNotif(idText = R.string.log_event_delete)
                        }
                        "event_invitation"->{
                            TextNotif(idText = R.string.log_event_invitation)
                        }
                        "event_request"->{
                            TextNotif(idText = R.string.log_event_request)
                        }
                        "event_accepted"->{
                            TextNotif(idText = R.string.log_event_accepted)
                        }
                        "event_invitation_accepted"->{
                            TextNotif(idText = R.string.log_event_accepted)
                        }
                        "event_request_accepted"->{
                            TextNotif(idText = R.string.log_request_accepted)
                        }
                        "event_invitation_rejected"->{
                            TextNotif(idText = R.string.log_event_reject)
                        }
                        "event_request_rejected"->{
                            TextNotif(idText = R.string.log_request_rejected)
                        }
                        "event_rejected"->{
                            TextNotif(idText = R.string.log_event_reject)
                        }
                        "group_invitation"->{
                            TextNotif(idText = R.string.log_group_invitation)
                        }
                        "group_request"->{
                            TextNotif(idText = R.string.log_group_request)
                        }
                        "group_request_accepted"->{
                            TextNotif(idText = R.string.log_group_request_accepted)
                        }
                        "group_invitation_accepted"->{
                            TextNotif(idText = R.string.log_group_invit_accepted)
                        }
                        "group_invitation_rejected"->{
                            TextNotif(idText = R.string.log_group_invit_reject)
                        }
                        "group_request_rejected"->{
                            TextNotif(idText = R.string.log_group_request_rejected)
                        }
                        "group_accepted"->{
                            TextNotif(idText = R.string.log_group_accepted)
                        }
                        "group_rejected"->{
                            TextNotif(idText = R.string.log_group_reject)
                        }
                        "group_delete"->{
                            TextNotif(idText = R.string.log_group_delete)
                        }
                    }
                }
            }
        }
    }else{
        // A null entry still takes one row, so the row count always equals the list size.
        CardNotifError()
    }
}

/**
 * Label in the primary colour, shared by CardNotif and CardView. idText must be a string resource
 * id.
 */
@Composable
fun TextNotif(idText: Int) {
    Text(
        text = stringResource(id = idText),
        style = TextStyle(
            color = colorResource(id = R.color.colorPrimary),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        ),
        textAlign = TextAlign.Center
    )
}

/**
 * Icon at 20dp with the primary tint, shared by both row types. This is the material3 Icon,
 * whereas the header uses the material one.
 */
@Composable
fun IconNotif(idIcon: Int) {
    androidx.compose.material3.Icon(
        painter = painterResource(id = idIcon),
        contentDescription = "notif",
        modifier = Modifier.size(20.dp),
        tint = colorResource(id = R.color.colorPrimary)
    )
}

/**
 * Row for one LogLastView. A click opens the profile for userId. The icon and label are always the
 * eye and last_view_body, as for a last_view notification in CardNotif.
 */
@Composable
fun CardView(view: LogLastView?) {
    val context = LocalContext.current
    if(view != null){
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 5.dp)
                .clickable {
                    MainNav.displayUser(view.userId)
                },
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.CenterVertically
        ){
            AsyncImageWithCircularShape(url = view.photo,height = 50)

            Column(
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.Start
            ){
                androidx.compose.material.Text(
                    text = view.userName,
                    color = colorResource(id = R.color.textColor),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )

                Row(
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconNotif(idIcon = R.drawable.icon_eye)
                    TextNotif(idText = R.string.last_view_body)
                }
            }
        }
    }else{
        // As in CardNotif, a null entry becomes an error card in its own row.
        CardNotifError()
    }
}

/**
 * Footer for enable and isLoading. In the enable case the load effect lives inside the same item
 * as this card.
 */
@Composable
fun CardNotifLoad() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically
    ){
        CircularProgressIndicator(modifier = Modifier.size(50.dp),
            color = colorResource(id = R.color.colorPrimary)
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            androidx.compose.material.Text(
                text = stringResource(id = R.string.loading),
                color = colorResource(id = R.color.textColor),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * Footer for noData: the no_camera image clipped to a circle over otherButtonColor, next to the
 * not_found text.
 */
@Composable
fun CardNotifNoData() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically
    ){
        Image(
            painter = painterResource(id = R.drawable.no_camera),
            contentDescription = stringResource(id = R.string.not_found),
            modifier = Modifier
                .height(50.dp)
                .aspectRatio(1f) // Ratio 1:1 pour un cercle parfait
                .clip(CircleShape)
                .background(colorResource(id = R.color.otherButtonColor)),
            contentScale = ContentScale.Crop
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            androidx.compose.material.Text(
                text = stringResource(id = R.string.not_found),
                color = colorResource(id = R.color.textColor),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * Footer for error, and also drawn in place of any null row. The same error_serv_no_respond string
 * serves as the icon description and the visible text.
 */
@Composable
fun CardNotifError() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically
    ){
        Icon(
            painter = painterResource(id = R.drawable.error_circle),
            contentDescription = stringResource(id = R.string.error_serv_no_respond),
            modifier = Modifier.size(50.dp),
            tint = colorResource(id = R.color.textColor)
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            androidx.compose.material.Text(
                text = stringResource(id = R.string.error_serv_no_respond),
                color = colorResource(id = R.color.textColor),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * Suspend so the footer's LaunchedEffect can call it. The trailing lambda passed to
 * getlogsNotifProfil is empty, so nothing runs here when it is invoked.
 */
suspend fun loadNotifProfilItems(nvm: NotificationViewModel){
    nvm.getlogsNotifProfil {

    }
}

/**
 * Same wrapper for the views tab around nvm.getLastView, also with an empty trailing lambda.
 */
suspend fun loadLastViewItems(nvm: NotificationViewModel){
    nvm.getLastView {

    }
}
