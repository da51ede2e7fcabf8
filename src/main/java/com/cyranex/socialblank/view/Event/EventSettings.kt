/*
 * Builds the event settings screen in Jetpack Compose, with all data and actions coming from one
 * shared EventViewModel. EventSettings draws a header and an options menu, then a tab row that
 * shows the admin, participant or request tab. Each tab decodes a JSON string from the view model
 * into a ParticipantModel list with Gson and shows a grid of round cards, picked by the matching
 * loading state. The viewer's role on the current event and the editEvent flag decide which
 * controls appear. The settings icon must turn editEvent on before the delete and switch overlays
 * on the cards respond; otherwise a tap on a card opens that user's profile.
 */
package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.Image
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
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import android.content.Context
import kotlin.jvm.internal.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.RoleUserEvent
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.EventViewModel
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.model.StateSimpleLoad
import com.cyranex.socialblank.controller.AsyncImageWithCircularShape
import androidx.compose.runtime.MutableState

// Event settings screen: a header bar with back, edit and settings icons, an options menu
// with a delete confirmation pop up, and a tab row that switches between the admin,
// participant and request views.
@Composable
fun EventSettings(evm: EventViewModel) {
    // Read once per composition, so the lambdas below use the event that was current at the last
    // recomposition, while the header reads evm.currentEvent again.
    val currentEvent = evm.currentEvent

    // Drives the DropdownMenu's expanded flag; only the pencil icon sets it true, and dismissing
    // the menu or picking an item sets it false.
    var showSetting by remember {
        mutableStateOf(false)
    }
    // Set by the second menu item and cleared by either popup button, so the confirmation shows
    // only between those two events.
    var showPopUpDelete by remember {
        mutableStateOf(false)
    }

    // Kept as a MutableState object next to the delegated tabIndex, so the same state can be
    // handed to EventSettingsSelectTab while reads here go through tabIndex.
    val tabIndexState = remember {
        mutableStateOf(0)
    }
    var tabIndex by tabIndexState
    // A tab's position in this list is its index, so the order must match the when on tabIndex
    // further down: 0 admin, 1 participants, 2 requests.
    val tabs = listOf(
        R.string.event_setting_orga,
        R.string.event_setting_part,
        R.string.event_setting_request
        ).map { stringResource(it) }
    // LocalContext can only be read during composition, so it is captured here for use inside the
    // popup's validate lambda.
    val context = LocalContext.current
    //region Settings Pop Up
    DropdownMenu(
        expanded = showSetting, onDismissRequest = { showSetting = false },
        modifier = Modifier
            .background(colorResource(R.color.backTextField))
            .padding(10.dp)
            .fillMaxWidth(),
    ) {
        // Closes the menu first, then hands the current event to setEditEvent; with no current
        // event only the menu closes.
        DropdownMenuItem(onClick = {
            showSetting= false
            currentEvent?.let { evm.setEditEvent(it) }
        } ) {
            Text(stringResource(R.string.event_setting_orga))
        }
        // Deletes nothing itself; it closes the menu and raises the confirmation popup.
        DropdownMenuItem(onClick = {
            showPopUpDelete = true
            showSetting= false
        }) {
            Text(stringResource(R.string.event_setting_part))

        }
    }
    if (showPopUpDelete) {
        // On validate, deleteEvent gets the event id (null when no event is loaded), a go-back
        // callback and an error callback that holds the context in a Ref.ObjectRef; the popup flag
        // is cleared right after the call returns.
        Utils.popUpDefault(
            R.string.confirm_logout,
            R.string.bnt_validate,
            validate = {
                evm.deleteEvent(currentEvent?.id, EventSettingsGoBack(),
                    EventSettingsShowError(Ref.ObjectRef<Context>().apply { element = context }))
                showPopUpDelete = false
            },
            onDismiss = {
                showPopUpDelete = false
            }
        )//Pop up default**
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Box(
            modifier = Modifier.Companion.fillMaxWidth(),
        ) {
            Row(
                modifier = Modifier
                    .align(Alignment.Companion.CenterStart).padding(15.dp) ,
                horizontalArrangement = Arrangement.spacedBy(20.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Remembered inside this Row, so the back arrow calls MainNav.goBack at most once
                // while this composition lives; more taps during the exit do nothing.
                var hasClicked by remember { mutableStateOf(false) }
                Icon(
                    painter = painterResource(R.drawable.arrow_back),
                    contentDescription = "",
                    modifier = Modifier
                        .size(ButtonDefaults.IconSize * 2)
                        .clickable {
                            if (!hasClicked) {
                                hasClicked = true
                                MainNav.goBack()
                            }
                        },
                    tint = colorResource(R.color.colorPrimary)
                )
            }

            // The title is centered in the Box on its own, apart from the icon rows on each side;
            // with no current event no title is drawn.
            evm.currentEvent?.let {
                Text(
                    text = it.name,
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(R.color.textColor),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            // The role picks the right-hand icons: organizer gets the pencil and settings icons,
            // co_organizer only settings, and any other role or null gets neither.
            val roleUserEvent:RoleUserEvent? = evm.currentEvent?.role_user_event
            //Right
            if (roleUserEvent == RoleUserEvent.organizer || roleUserEvent == RoleUserEvent.co_organizer) {
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterEnd).padding(15.dp),
                    horizontalArrangement = Arrangement.spacedBy(20.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Only the organizer can open the options menu, because this pencil is the
                    // only control that sets showSetting.
                    if(evm.currentEvent?.role_user_event == RoleUserEvent.organizer) {
                        Icon(
                            painter = painterResource(R.drawable.pencil),
                            contentDescription = "",
                            modifier = Modifier
                                .size(ButtonDefaults.IconSize * 2)
                                .clickable {
                                    showSetting = true
                                },
                            tint = colorResource(R.color.colorPrimary)
                        )
                    }
                        Icon(
                            painter = painterResource(R.drawable.settings),
                            contentDescription = "",
                            modifier = Modifier
                                .size(ButtonDefaults.IconSize * 2)
                                .clickable {
                                    // Flipping editEvent switches every card on the tabs between
                                    // opening profiles and edit actions; the tint shows the
                                    // current value, primary color when on.
                                    evm.editEvent = !evm.editEvent
                                },
                            tint = if (evm.editEvent) colorResource(R.color.colorPrimary) else colorResource(
                                R.color.lightBackground
                            )
                        )

                }
            }
        }
        // Box stacks later children on top, so the tab Column is drawn over the cropped background
        // image.
        Box(
            modifier = Modifier
            .fillMaxSize()){
            Image(
                painter = painterResource(id = R.drawable.background_chat),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.Companion
                    .fillMaxSize()
            ) {
                // selectedTabIndex places the indicator; each Tab's onClick is built by
                // EventSettingsSelectTab from that tab's index and the shared tabIndexState.
                TabRow(
                    selectedTabIndex = tabIndex,
                    containerColor = colorResource(R.color.background),

                    ) {
                    tabs.forEachIndexed { index, title ->
                        Tab(
                            text = { Text(title) },
                            selected = tabIndex == index,
                            onClick = EventSettingsSelectTab(evm, currentEvent, index, tabIndexState)
                        )
                    }
                }

                // An index outside 0..2 shows no tab content.
                when (tabIndex) {
                    0 ->  TabEventAdmin(evm)
                    1 ->  TabEventParticipant(evm)
                    2 ->  TabEventRequest(evm)

                }
            }
        }
    }
}

// Admin tab of the event settings screen: the organizer, the co-organizers and their loading state.
@Composable
fun TabEventAdmin(evm: EventViewModel){
    // Not read by the organizer section; the co-organizer grid below uses it to decide whether to
    // show the add tile.
    val currentEvent = evm.currentEvent

    // Decoded on every recomposition; the TypeToken keeps the generic ArrayList<ParticipantModel>
    // type at runtime, and a null evm.coOrganizer gives an empty list instead of a parse.
    val gson = Gson()
    val type1 = object : TypeToken<ArrayList<ParticipantModel>>() {}.type
    val list: ArrayList<ParticipantModel>? = if(evm.coOrganizer == null) ArrayList() else{
        gson.fromJson(evm.coOrganizer, type1)
    }

    Column(modifier = Modifier
        .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // The organizer block takes 35% of the available height; the co-organizer grid below fills
        // the rest.
        Box(modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.35f)
            ,contentAlignment = Alignment.TopStart){
            Box(modifier = Modifier.align(Alignment.Center),contentAlignment = Alignment.TopStart){
                Column(modifier = Modifier.padding(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(10.dp)) {

                    Text(text = "Organizer", fontSize = 20.sp, color = colorResource(
                        id = R.color.textColor), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
                    )

                    // Picks what fills the organizer slot: a gray circle with a spinner while
                    // loading, the organizer card once loaded, an error icon in the same circle on
                    // error, and nothing for any other state.
                    when(evm.loadingEventById){
                        StateSimpleLoad.isLoading -> {
                            // A 110dp width with a 1:1 ratio gives a 110x110 circle, the same size
                            // as the organizer photo in EventUserOrgaMiniSet.
                            Box(modifier = Modifier
                                .width(110.dp)
                                .aspectRatio(1f,false)
                                .clip(CircleShape)
                                .background(Color.Gray.copy(0.7f))){
                                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center),
                                    color = colorResource(
                                        id = R.color.colorPrimary
                                    ))
                            }
                        }
                        StateSimpleLoad.loaded -> {
                            EventUserOrgaMiniSet(evm)
                        }
                        StateSimpleLoad.error -> {
                            Box(modifier = Modifier
                                .width(110.dp)
                                .aspectRatio(1f,false)
                                .clip(CircleShape)
                                .background(Color.Gray.copy(0.7f))){
                                Icon(painter = painterResource(id = R.drawable.error),
                                    contentDescription = "", modifier = Modifier
                                        .align(Alignment.Center)
                                        .size(ButtonDefaults.IconSize * 3),
                                    tint = colorResource(id = R.color.colorPrimary)
                                )
                            }
                        }
                        else -> {}
                    }

                }
            }
        }
        Column(
            Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Co-Organizer", fontSize = 20.sp, color = colorResource(
                    id = R.color.textColor), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
            )
            // Adaptive(80.dp) fits as many columns as leave each at least 80dp: on a 360dp-wide
            // screen, 10dp padding per side leaves 340dp, which gives 4 columns of 85dp.
            LazyVerticalGrid(columns = GridCells.Adaptive(80.dp),
                contentPadding = PaddingValues(10.dp, 10.dp, 10.dp, 10.dp),
                content = {
                    if(currentEvent?.role_user_event == RoleUserEvent.organizer){
                        // Only the organizer gets the add tile, and it always comes first, before
                        // any loading, error or member cell.
                        item {
                            with(EventSettingsAdminAddItem(evm = evm)) { Content() }
                        }
                    }
                    when(evm.loadingListCoOrganizer){
                        // Members appear only in the loaded state; while loading or on error, a
                        // single placeholder or error cell follows the add tile.
                        StateSimpleLoad.isLoading -> {
                            item {
                                EventDetailUserLoadView()
                            }
                        }
                        StateSimpleLoad.loaded -> {
                            if(!list.isNullOrEmpty()){
                                // items passes each index, and EventSettingsAdminMemberItem gets
                                // the whole list so it can pick the entry at that index.
                                items(list.size) { index: Int ->
                                    with(EventSettingsAdminMemberItem(evm, list)) { Content(index) }
                                }
                            }
                        }
                        StateSimpleLoad.error -> {
                            item {
                                EventDetailUserErrorView()
                            }
                        }else -> {}
                    }
                }
            )
        }
    }
}

/**
 * Shows the participants tab: evm.participant is decoded from JSON into a list and shown as a
 * grid, with an add tile first for organizers and co_organizers.
 */
@Composable
fun TabEventParticipant(evm: EventViewModel){
    val currentEvent = evm.currentEvent
    val gson = Gson()
    val listType = object: TypeToken<ArrayList<ParticipantModel>>(){}.type
    // A null participant string gives an empty list, so in the loaded state the grid then holds
    // only the add tile, if there is one.
    val listFriends: ArrayList<ParticipantModel> = if(evm.participant == null) {
        arrayListOf()
    }else{
        gson.fromJson(evm.participant, listType)
    }

    LazyVerticalGrid(
        columns = GridCells.Adaptive(80.dp),
        contentPadding = PaddingValues(10.dp),
    ) {
        // Unlike the admin tab, both organizer and co_organizer get the add tile here; any other
        // role, or no current event, gets none.
        when(currentEvent?.role_user_event){
            RoleUserEvent.organizer, RoleUserEvent.co_organizer ->{
                item{
                    with(EventSettingsParticipantAddItem(evm)) { Content() }
                }
            }
            else -> {}
        }
        when(evm.loadingListParticipant){
            StateSimpleLoad.isLoading ->{
                item {
                    EventDetailUserLoadView()
                }
            }
            StateSimpleLoad.loaded -> {
                // An empty list in the loaded state adds no cells, so no empty message is shown.
                if(listFriends.isNotEmpty()){
                    items(listFriends.size) {
                        with(EventSettingsParticipantItem(evm, listFriends)) { Content(it) }
                    }
                }
            }
            StateSimpleLoad.error -> {
                item {
                    EventDetailUserErrorView()
                }
            }
            else -> {}
        }
    }
}

/**
 * Shows the requests tab with the same decode-and-grid pattern, fed from evm.requested and
 * loadingListRequest, without an add tile; accept and reject controls live on each request card.
 */
@Composable
fun TabEventRequest(evm: EventViewModel){
    val gson = Gson()
    val listType = object: TypeToken<ArrayList<ParticipantModel>>(){}.type
    // A null requested string gives an empty list, so the loaded state then shows an empty grid.
    val listFriends: ArrayList<ParticipantModel> = if(evm.requested == null) {
        arrayListOf()
    }else{
        gson.fromJson(evm.requested, listType)
    }

    LazyVerticalGrid(
        columns = GridCells.Adaptive(80.dp),
        contentPadding = PaddingValues(10.dp),
    ) {

        when(evm.loadingListRequest){
            StateSimpleLoad.isLoading ->{
                item {
                    EventDetailUserLoadView()
                }
            }
            StateSimpleLoad.loaded -> {
                if(listFriends.isNotEmpty()){
                    items(listFriends.size) {
                        with(EventSettingsRequestItem(evm, listFriends)) { Content(it) }
                    }
                }
            }
            StateSimpleLoad.error -> {
                item {
                    EventDetailUserErrorView()
                }
            }
            else -> {}
        }
    }
}

/**
 * Round add tile that opens the screen for inviting friends to the event.
 */
@Composable
fun EventUserBntAdd(
    evm: EventViewModel
){
    Column(
        modifier = Modifier.padding(4.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        Box(
            modifier = Modifier
                .width(100.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(Color.Gray.copy(0.7f))
                .clickable {
                    // In one click, navigation is requested first and the friends load starts
                    // right after through getFriends_2.
                    MainNav.navigate.invoke("listFriendsToInviteEvent")
                    evm.getFriends_2()
                },
            contentAlignment = Alignment.TopStart,
        ) {
            Icon(painter = painterResource(R.drawable.add), "Invite friend", tint = colorResource(
                R.color.colorPrimary), modifier = Modifier
                .align(Alignment.Center)
                .size(ButtonDefaults.IconSize * 3))
        }
        Text("Add")

    }
}

/**
 * Round add tile that opens the co-organizer picker.
 */
@Composable
fun EventUserBntAddCoOrganizer(evm : EventViewModel){
    Column(
        modifier = Modifier
            .padding(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        Box(modifier = Modifier
            .width(100.dp)
            .aspectRatio(1f)
            .clip(CircleShape)
            .background(Color.Gray.copy(0.7f))
            .clickable {
                MainNav.navigate("eventAddCoOrganizerEvent")
                // Cleared in the same click that opens the picker, so a selection from an earlier
                // visit is not carried into it.
                evm.newCoOrganizers = emptyList()
            },
            contentAlignment = Alignment.TopStart) {
            Icon(
                painter = painterResource(R.drawable.add), contentDescription = "Add co organizer",
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(ButtonDefaults.IconSize * 3),
                tint = colorResource(R.color.colorPrimary)

            )
        }
        Text("Add")
    }

}

/**
 * Shows the organizer card: the organizer's photo under a clickable round overlay, followed by the
 * organizer's name.
 */
@Composable
fun EventUserOrgaMiniSet(evm : EventViewModel) {
    Box(
        modifier = Modifier
    ) {
        // A missing photo URL is passed as an empty string, not null.
        AsyncImageWithCircularShape(evm.currentEvent?.organizer?.user_photo ?: "", height = 110)
        // Sized at 110 to match the photo's height, so the overlay covers the photo exactly; Box stacks
        // it on top.
        Box(
            modifier = Modifier
                .width(110.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(
                    if (evm.currentEvent?.role_user_event == RoleUserEvent.organizer && evm.editEvent) {
                        // Gray only for the organizer in edit mode, which marks the photo as the
                        // control for handing over the organizer role.
                        Color.Gray.copy(0.7f)
                    } else {
                        Color.Transparent
                    }
                )
                .clickable {
                    // Checked at click time: the organizer in edit mode opens the switch-organizer
                    // screen and resets newAdmin to null; in any other case the organizer's
                    // profile opens, and with no organizer the tap does nothing.
                    if (evm.currentEvent?.role_user_event == RoleUserEvent.organizer && evm.editEvent)
                    {
                        MainNav.navigate("eventSwitchOrganizerEvent")
                        evm.newAdmin = null
                    }
                    else {
                        evm.currentEvent?.organizer?.let { MainNav.displayUser(it.id) }
                    }
                }, contentAlignment = Alignment.TopStart) {
            // Uses the same condition as the background, so the swap icon and the gray overlay
            // always appear together.
            if (evm.currentEvent?.role_user_event == RoleUserEvent.organizer && evm.editEvent) {
                Icon(
                    painter = painterResource(R.drawable.swap_admin),
                    contentDescription = "Switch admin",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(ButtonDefaults.IconSize * 3),
                    tint = colorResource(R.color.colorPrimary)
                )
            }
        }
    }

    // Emitted after the Box, into the caller's layout; in TabEventAdmin that is the spaced Column,
    // so the name sits below the photo. A null name draws nothing.
    evm.currentEvent?.organizer?.user_name?.let {
        Text(
            it,
            color = colorResource(R.color.textColor),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }

}

// Part of the event settings screen: a small co-admin entry
// with an avatar, an organizer-only delete control and a confirmation dialog.
@Composable
fun EventCoAdminMiniSet(evm: EventViewModel, participant: ParticipantModel) {
    // Snapshot taken at composition; the confirm action deletes using this event's id, which is
    // null when no event is loaded.
    var currentEvent = evm.currentEvent
    // Remembered per card, so each co-admin has its own confirmation state.
    var openDialog = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .padding(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        Box(
            modifier = Modifier
        ) {
            AsyncImageWithCircularShape(participant.user_photo ?: "", 90)
            // The 90dp circle matches the 90-high photo. Only the organizer in edit mode gets the
            // gray overlay and a tap that opens the dialog; co_organizers and viewers with edit
            // mode off get a transparent overlay that opens the profile.
            Box(
                modifier = Modifier
                    .width(90.dp)
                    .aspectRatio(1f)
                    .clip(CircleShape)
                    .background(
                        if (evm.currentEvent?.role_user_event == RoleUserEvent.organizer &&
                            evm.editEvent
                        ) Color.Gray.copy(alpha = 0.7f)
                        else Color.Transparent
                    )
                    .clickable(onClick = {
                        if (evm.currentEvent?.role_user_event == RoleUserEvent.organizer &&
                            evm.editEvent
                        )
                            openDialog.value = true
                        else {
                            // Reached for every viewer except the organizer in edit mode.
                            MainNav.displayUser(participant.id)
                        }

                    }),
            ) {
                if (evm.currentEvent?.role_user_event == RoleUserEvent.organizer &&
                    evm.editEvent
                ) Icon(
                    painter = painterResource(R.drawable.cancel),
                    contentDescription = "Delete co-admin",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(size = ButtonDefaults.IconSize * 3),
                    tint = colorResource(id = R.color.cancelColor)
                )
            }
            if (openDialog.value) {
                // Confirm closes the dialog before calling deleteEventCoOrganizer with the event
                // id and this participant's id; dismiss only closes it.
                Utils.popUpDefault(
                    R.string.alert_delete_title,
                    R.string.bnt_delete_account,
                    {
                        openDialog.value = false
                        evm.deleteEventCoOrganizer(currentEvent?.id, participant.id)
                    },
                    { openDialog.value = false }
                )
            }
        }
        Text(
            text = participant.user_name,
            color = colorResource(id = R.color.textColor),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

// Mini card for one participant: avatar, a delete control for organizers
// while editing, and the confirmation popup.
@Composable
fun EventParticipMiniSet(evm: EventViewModel, participant: ParticipantModel) {

    val currentEvent = evm.currentEvent

    var showPopUpDelete by remember { mutableStateOf(false) }
    // editEvent and canEdit are read at composition and only choose the overlay color and icon;
    // here both organizer and co_organizer may edit, unlike the co-admin card.
    var editEvent = evm.editEvent

    var canEdit =
        editEvent && (currentEvent?.role_user_event == RoleUserEvent.organizer
                || currentEvent?.role_user_event == RoleUserEvent.co_organizer)

    Column(
        modifier = Modifier
            .padding(4.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(modifier = Modifier) {
            AsyncImageWithCircularShape(participant.user_photo ?: "", 90)

            Box(modifier = Modifier
                .width(90.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(color = if(canEdit) Color.Gray.copy(alpha = 0.7f) else Color.Transparent)
                .clickable {
                    // Role is checked again at click time
                    if (evm.editEvent && (evm.currentEvent?.role_user_event == RoleUserEvent.organizer
                                || evm.currentEvent?.role_user_event == RoleUserEvent.co_organizer)) {
                        // The click re-reads the view model, so the role and edit mode at tap time
                        // decide between the popup and the profile, even if this composition is
                        // older.
                        showPopUpDelete = true
                    } else {

                        MainNav.displayUser(participant.id)
                    }
                },

                contentAlignment = Alignment.TopStart) {

                if (canEdit) {
                    Icon(
                        painter = painterResource(R.drawable.cancel),
                        contentDescription = "Delete participant",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(ButtonDefaults.IconSize * 3),
                        tint = colorResource(R.color.cancelColor)
                    )
                }
            }

            if (showPopUpDelete) {

                Utils.popUpDefault(
                    R.string.alert_delete_title,
                    R.string.bnt_delete_account,
                    {
                        showPopUpDelete = false

                        // Confirm removes the participant through postEventRejectRequest with the
                        // event id and participant id, the same call the request card uses to
                        // reject.
                        evm.postEventRejectRequest(currentEvent?.id, participant.id)

                    }, {
                        showPopUpDelete = false
                    })
            }
        }

        Text(
            participant.user_name,
            color = colorResource(R.color.textColor),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center

        )
    }
}

// Request card for one participant: photo, name, accept and reject
// controls, and the delete confirmation popup.
@Composable
fun EventRequestMiniSet(
    evm: EventViewModel,
    participant: ParticipantModel) {
    // Composition-time snapshot whose id is passed to both the accept and the reject calls below.
    var currentEvent = evm.currentEvent
    // Remembered per card and raised only by the cancel icon, so each request has its own
    // confirmation.
    var show_del_request by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.padding(4.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(modifier = Modifier) {
            AsyncImageWithCircularShape(url = participant.user_photo ?: "", height = 90)
            // Box stacks its children, so this transparent overlay sits on top of the photo. Its
            // width of 90 with a 1:1 aspect ratio gives a 90x90 circle matching height = 90. The
            // clip keeps the click area to that circle.
            Box(
                modifier = Modifier
                    .width(90.dp)
                    .aspectRatio(1f)
                    .clip(CircleShape)
                    .background(Color.Transparent) // Folosește transparent pentru a fi invizibil
                    .clickable {
                        // The overlay has no edit mode: a tap on the photo always opens the
                        // requester's profile.
                        MainNav.displayUser(participant.id)
                    }
            ){}
        }

        Text(
            text = participant.user_name,
            color = colorResource(R.color.textColor),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        // Accept and reject controls appear only for organizer or co_organizer; other viewers see
        // just the photo and name.
        if(evm.currentEvent?.role_user_event == RoleUserEvent.organizer
            || evm.currentEvent?.role_user_event == RoleUserEvent.co_organizer){

            Row(
                modifier = Modifier
                    .padding(start = 5.dp, end = 5.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {

                // Reject asks first: the tap only raises the popup further down.
                Icon(
                    painter = painterResource(id = R.drawable.cancel),
                    contentDescription = "Delete request",
                    modifier = Modifier
                        .size(ButtonDefaults.IconSize * 2)
                        .clickable { show_del_request = true },
                    tint = colorResource(R.color.cancelColor)
                )

                // Accept calls postEventAcceptRequest at once, with no confirmation, unlike
                // reject.
                Icon(
                    painter = painterResource(id = R.drawable.check_circle),
                    contentDescription = "Accept request",
                    modifier = Modifier
                        .size(ButtonDefaults.IconSize * 2)
                        .clickable { evm.postEventAcceptRequest(currentEvent?.id, participant.id) },
                    tint = Color.Green
                )
            }
        }

        if (show_del_request) {
            // Confirm closes the popup before calling postEventRejectRequest; dismiss only closes
            // it.
            Utils.popUpDefault(
                idTextBody = R.string.alert_delete_title,
                idTextBntValidate = R.string.bnt_delete_account,
                validate = {
                    show_del_request = false
                    evm.postEventRejectRequest(currentEvent?.id, participant.id)
                },
                onDismiss = { show_del_request = false }
            )
        }
    }
}

// Private helpers that read and write a boolean held in a mutable state.

private fun readEventRequestMiniSetFlag(state: MutableState<Boolean>): Boolean {
    // A read of value during composition subscribes the caller to later changes of this state.
    return state.value
}

private fun writeEventRequestMiniSetFlag(state: MutableState<Boolean>, value: Boolean) {
    // Writing value notifies every composition that read this state, which then recomposes.
    state.value = value
}
