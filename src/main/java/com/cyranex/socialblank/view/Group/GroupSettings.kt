/*
 * Builds the Jetpack Compose group settings screen: a header with a back arrow, the group name and
 * role-gated action icons, a dropdown of group actions with a delete confirmation, and a three-tab
 * body for organizers, participants and pending requests. Each tab reads a JSON string from
 * GroupViewModel (coOrganizer, participant or requested) and decodes it with Gson into
 * ArrayList<ParticipantModel>. It then picks its grid content from the matching StateSimpleLoad
 * field. The per-person mini cards either open a profile through MainNav.displayUser or show a
 * delete overlay, depending on the viewer's role_user_group and the shared gvm.editGroup flag,
 * which the header's settings icon toggles. Deletions and rejections first raise
 * Utils.popUpDefault. Its visibility lives in remembered local state that either button resets.
 */
package com.cyranex.socialblank.view.Group

import android.content.Context
import kotlin.jvm.internal.Ref
import android.widget.Toast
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
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.RoleUserEvent
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.GroupViewModel
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.draw.clip
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.model.StateSimpleLoad
import com.cyranex.socialblank.controller.AsyncImageWithCircularShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.MutableState

/**
 * Screen entry point. showSetting drives the dropdown, showPopUpDelete drives the delete-group
 * dialog and tabIndex selects the tab; all three are remembered, so they survive recomposition but
 * reset when the screen leaves composition.
 */
@Composable
fun GroupSettings(gvm : GroupViewModel) {

    // Read into a local val, so the null checks below smart-cast it; while it is null the title is
    // hidden and every role comparison is false, so no action icons appear.
    val currentGroup = gvm.currentGroup
    var showSetting = remember { mutableStateOf(false) }
    var showPopUpDelete = remember { mutableStateOf(false) }
    var tabIndex = remember { mutableStateOf(0) }
    // The order here must match the when on tabIndex further down: index 0 is organizers, 1
    // participants and 2 requests.
    val tabs = listOf(
        stringResource(R.string.event_setting_orga),
        stringResource(R.string.event_setting_part),
        stringResource(R.string.event_setting_request)
    )
    val context = LocalContext.current

    // Opened only by the pencil icon in the header, which only organizers see; tapping outside
    // calls onDismissRequest, which clears showSetting.
    DropdownMenu(
        expanded = showSetting.value,
        onDismissRequest = { showSetting.value = false },
        modifier = Modifier
            .background(colorResource(R.color.backTextField))
            .padding(10.dp)
            .fillMaxWidth(),
    ) {
        // Menu items

        DropdownMenuItem(
            onClick = GroupSettingsEditAction(currentGroup, gvm, Ref.ObjectRef<Context>().apply { element = context }, showSetting)) {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically){
                Text(text = "Edit group setting",
                    color = Color.White,
                    modifier = Modifier
                        .padding(
                            end = 5.dp
                        ),
                    textAlign = TextAlign.Left
                )
            }
        }

        // Closing the menu and opening the confirmation in the same handler makes the dialog
        // replace the menu on the next recomposition.
        DropdownMenuItem(
            onClick = {
                showPopUpDelete.value = true
                showSetting.value = false
        }) {
            Column(
                verticalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier.fillMaxSize()) {
                Text(text = "Delete this group",
                    color = Color.Red,
                    modifier = Modifier
                        .padding(
                            end = 5.dp
                        ),
                    textAlign = TextAlign.Left
                )
            }
        }
    }

    // The confirm button passes the group id, which may be null, to deleteGroup along with a
    // success callback from GroupSettingsGoBack and a failure callback. The popup then closes at
    // once, without waiting for the outcome.
    if(showPopUpDelete.value){
        Utils.popUpDefault(R.string.confirm_logout,
            R.string.bnt_validate, {
                gvm.deleteGroup(currentGroup?.id, GroupSettingsGoBack(),
                    {
                        // Uses the Context captured from LocalContext at the top of the
                        // composable, because the callback can run outside composition where
                        // LocalContext cannot be read.
                        Toast
                            .makeText(
                                context,
                                context.getString(R.string.toast_fail_default),
                                Toast.LENGTH_SHORT
                            )
                            .show()
                    })
                showPopUpDelete.value = false
            }, {
                showPopUpDelete.value =  false
            })
    }

    Column(
        Modifier
            .fillMaxWidth()){
        // The three children are aligned independently inside one Box (start, center, end), so a
        // long group name can overlap the icon rows instead of pushing them aside.
        Box(modifier = Modifier.fillMaxWidth()){
            Row(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(15.dp),
                horizontalArrangement = Arrangement.spacedBy(20.dp)
            ){
                // Guards against navigating back twice on repeated taps
                val hasClicked = remember { mutableStateOf(false) }
                Icon(painter = painterResource(id = R.drawable.arrow_back),
                    contentDescription = "",
                    modifier = Modifier
                        .size(ButtonDefaults.IconSize * 2)
                        .clickable {
                            // hasClicked is never reset, so the arrow triggers MainNav.goBack at
                            // most once while this screen stays in composition.
                            if (!hasClicked.value) {
                                hasClicked.value = true
                                MainNav.goBack()
                            }
                        },
                    tint = colorResource(R.color.colorPrimary))
            }
            if (currentGroup != null) {
                Text(text = currentGroup.name,
                    modifier = Modifier
                        .align(Alignment.Center),
                    color = colorResource(R.color.textColor),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold)
            }

            // Both comparisons are false when currentGroup is null, so a missing group hides the
            // whole action row.
            if(currentGroup?.role_user_group == RoleUserEvent.organizer
                || currentGroup?.role_user_group == RoleUserEvent.co_organizer){
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(15.dp),
                    horizontalArrangement = Arrangement.spacedBy(20.dp)
                ){
                    // Only the organizer gets the pencil that opens the dropdown; co-organizers
                    // see just the settings icon.
                    if(gvm.currentGroup?.role_user_group == RoleUserEvent.organizer) {
                        Icon(painter = painterResource(id = R.drawable.pencil),
                            contentDescription = "",
                            modifier = Modifier
                                .size(ButtonDefaults.IconSize * 2)
                                .clickable {
                                    showSetting.value = true
                                },
                            tint = colorResource(R.color.colorPrimary))
                    }

                    Icon(painter = painterResource(id = R.drawable.settings),
                        contentDescription = "",
                        modifier = Modifier
                            .size(ButtonDefaults.IconSize * 2)
                            .clickable {
                                // Flips the shared edit flag that the mini cards check to decide
                                // between opening a profile and showing delete or switch overlays.
                                // The tint below mirrors it: colorPrimary when on, lightBackground
                                // when off.
                                gvm.editGroup = !gvm.editGroup
                            },
                        tint = colorResource(if(gvm.editGroup) R.color.colorPrimary else R.color.lightBackground))
                }
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {

            // Drawn first, so it sits under the tab column in the Box's stacking order, and Crop
            // fills the area without distortion.
            Image(
                painter = painterResource(id = R.drawable.background_chat),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )

            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                TabRow(selectedTabIndex = tabIndex.value,
                    containerColor = colorResource(R.color.background),
                    ) {
                    // Each tab's click handler comes from GroupSettingsTabLoad, which receives its
                    // index and the tabIndex state. Its label comes from
                    // GroupSettingsTabTitle(title), invoked inside that object's own receiver
                    // scope.
                    tabs.forEachIndexed { index, title ->
                        Tab(
                            selected = tabIndex.value == index,
                            onClick = GroupSettingsTabLoad(gvm, currentGroup, index, tabIndex),
                            text = { with(GroupSettingsTabTitle(title)) { invoke() } }
                        )
                    }
                }

                // Any value outside 0..2 renders no tab content.
                when (tabIndex.value) {
                    0 -> TabGroupAdmin(gvm = gvm)
                    1 -> TabGroupParticipant(gvm = gvm)
                    2 -> TabGroupRequest(gvm = gvm)
                }
            }

        }
    }
}


/**
 * Organizers tab. The top 35% of the height holds the organizer's avatar, and the rest holds a
 * grid of co-organizers decoded from gvm.coOrganizer.
 */
@Composable
fun TabGroupAdmin(
    gvm: GroupViewModel
) {
    val currentGroup = gvm.currentGroup
    val gson = Gson()
    // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson builds
    // ParticipantModel objects rather than untyped maps.
    val type1 = object : TypeToken<ArrayList<ParticipantModel>>() {}.type
    // Decoded again on every recomposition. A null source gives an empty list, and the
    // isNullOrEmpty check later also covers a null decode result.
    val list = if (gvm.coOrganizer == null) arrayListOf<ParticipantModel>() else gson.fromJson<ArrayList<ParticipantModel>>(gvm.coOrganizer,type1)

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.35f),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier.align(Alignment.Center)
            ) {
                Column(
                    modifier = Modifier.padding(4.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "Organizer",
                        color = colorResource(id = R.color.textColor),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    // The loading and error placeholders use the same 110dp circle as the
                    // organizer avatar in GroupUserOrgaMiniSet, so the block keeps its size as the
                    // state changes; any other state shows nothing.
                    when(gvm.loadingGroupById){
                        StateSimpleLoad.isLoading ->{
                            Box(
                                modifier = Modifier
                                    .width(110.dp)
                                    .aspectRatio(1f)
                                    .clip(CircleShape)
                                    .background(Color.Gray.copy(0.7f))
                            ) {
                                CircularProgressIndicator(
                                    modifier = Modifier.align(Alignment.Center),
                                    color = colorResource(id = R.color.colorPrimary)
                                )
                            }
                        }
                        StateSimpleLoad.loaded ->{
                            GroupUserOrgaMiniSet(gvm)
                        }
                        StateSimpleLoad.error ->{
                            Box(
                                modifier = Modifier
                                    .width(110.dp)
                                    .aspectRatio(1f)
                                    .clip(CircleShape)
                                    .background(Color.Gray.copy(0.7f))
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.error),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .size(ButtonDefaults.IconSize * 3),
                                    tint = colorResource(id = R.color.colorPrimary)
                                )
                            }
                        }else ->{}
                    }
                }
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Co-Organizer",
                color = colorResource(id = R.color.textColor),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // Adaptive(80.dp) fits as many columns as possible at 80dp or wider and shares the
            // leftover space. For example, a 360dp width minus 2×10dp padding leaves 340dp, which
            // gives 4 columns of 85dp each.
            LazyVerticalGrid(columns = GridCells.Adaptive(80.dp), contentPadding = PaddingValues(10.dp)) {
                // Extra first item, only for the group organizer
                if(currentGroup?.role_user_group == RoleUserEvent.organizer){
                    item {
                        // The factory returns a lambda that needs the LazyGridItemScope receiver,
                        // so it is invoked with this.
                        GroupAdminAddCoOrganizerItem(gvm).invoke(this)
                    }
                }
                // Co Organizer
                when(gvm.loadingListCoOrganizer){
                    StateSimpleLoad.isLoading ->{
                        item {
                            CoOrganizerLoadItem()
                        }
                    }
                    StateSimpleLoad.loaded ->{
                        if (!list.isNullOrEmpty()) {
                            // Each cell gets its index together with the whole list, and
                            // GroupAdminCoOrganizerItem picks the entry to draw.
                            items(list.size) {
                                GroupAdminCoOrganizerItem(gvm, list).invoke(this, it)
                            }
                        }
                    }
                    StateSimpleLoad.error ->{
                        item {
                            CoOrganizerErrorItem()
                        }
                    }else->{}
                }
            }
        }
    }
}


/**
 * Participants tab. It uses the same decode-and-grid pattern as the organizers tab, fed by
 * gvm.participant and gated by loadingListParticipant.
 */
@Composable
fun TabGroupParticipant(gvm: GroupViewModel){
    val group = gvm.currentGroup
    val gson = Gson()
    val gsonStringList = gvm.participant
    val type = object : TypeToken<ArrayList<ParticipantModel>>() {}.type

    // A null source becomes an empty list; a null decode result is also caught by the
    // isNullOrEmpty check before items are added.
    val array:ArrayList<ParticipantModel>? = if(gsonStringList==null)ArrayList<ParticipantModel>() else gson.fromJson(gsonStringList,type)
    val adaptive_size = 80.dp

    // Participant grid
    LazyVerticalGrid(
        columns = GridCells.Adaptive(adaptive_size),
        contentPadding = PaddingValues(10.dp,10.dp,10.dp,10.dp)
    ) {
        // Organizers and co-organizers get the header
        if(group?.role_user_group == RoleUserEvent.organizer || group?.role_user_group == RoleUserEvent.co_organizer){
            item {
                // The add cell comes first, so it stays in the grid's first position whatever the
                // load state is.
                ParticipantAddItem(gvm).invoke(this)
            }
        }
        // The branch order differs from the organizers tab, but the mapping is the same: loaded
        // shows the rows, isLoading and error each show a single placeholder, and any other state
        // shows nothing.
        when(gvm.loadingListParticipant){
            StateSimpleLoad.loaded ->{
                if (!array.isNullOrEmpty()) {
                    items(array.size) { position ->
                        ParticipantItem(gvm, array).invoke(this, position)
                    }
                }
            }
            StateSimpleLoad.isLoading ->{
                item {
                    ParticipantLoadItem()
                }
            }
            StateSimpleLoad.error ->{
                item {
                    ParticipantErrorItem()
                }
            }
            else -> {}
        }
    }
}
/**
 * Same grid for pending requests from gvm.requested, with no header, gated by
 * loadingListRequest.
 */
@Composable
fun TabGroupRequest(gvm: GroupViewModel){
    val gson = Gson()
    val gsonStringList = gvm.requested
    val type = object : TypeToken<ArrayList<ParticipantModel>>() {}.type

    // Decoded on every recomposition, like the other tabs; a null source gives an empty list, so
    // the loaded branch then adds no cells.
    val array:ArrayList<ParticipantModel>? = if(gsonStringList==null)ArrayList<ParticipantModel>() else gson.fromJson(gsonStringList,type)
    val adaptive_size = 80.dp

    // Request grid
    LazyVerticalGrid(
        columns = GridCells.Adaptive(adaptive_size),
        contentPadding = PaddingValues(10.dp,10.dp,10.dp,10.dp)
    ) {

        when(gvm.loadingListRequest){
            StateSimpleLoad.loaded ->{
                if (!array.isNullOrEmpty()) {
                    items(array.size) { position ->
                        RequestItem(gvm, array).invoke(this, position)
                    }
                }
            }
            StateSimpleLoad.isLoading ->{
                item {
                    RequestLoadItem()
                }
            }
            StateSimpleLoad.error ->{
                item {
                    RequestErrorItem()
                }
            }
            else -> {}
        }
    }
}


/**
 * A round 100dp add button with an "Add" caption below it.
 */
@Composable
fun GroupUserBntAdd(gvm: GroupViewModel){
    Column (
        modifier = Modifier.padding(4.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .width(100.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(Color.Gray.copy(alpha = 0.7f))
                .clickable {
                    // Navigation to the invite-friends route is issued before the friend list is
                    // requested, so the next screen opens while getFriends runs.
                    MainNav.navigate("listFriendsToInviteGroup")
                    gvm.getFriends()
                },
        ) {
        Icon(
            painterResource(R.drawable.add),
            contentDescription = "Invite friend" ,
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
 * Add button that leads to the co-organizer picker; it has the same 100dp layout as
 * GroupUserBntAdd.
 */
@Composable
fun GroupUserBntAddCoOrganizer(gvm: GroupViewModel){
    Column (
        modifier = Modifier.padding(4.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .width(100.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(Color.Gray.copy(alpha = 0.7f))
                .clickable {
                    MainNav.navigate("eventAddCoOrganizerGroup")
                    // Clears the pending selection on each visit, so the picker never starts with
                    // choices left from an earlier one.
                    gvm.newCoOrganizers = listOf()
                },
        ) {
        Icon(
            painterResource(R.drawable.add),
            contentDescription = "Add co organizer" ,
            modifier = Modifier
                .align(Alignment.Center)
                .size(ButtonDefaults.IconSize * 3),
            tint = colorResource(R.color.colorPrimary)
        )
    }
        Text("Add")
    }
}


// The group organizer's mini block, with the photo, the switch-admin icon and the name.

@Composable
fun GroupUserOrgaMiniSet(gvm: GroupViewModel) {
    // The overlay Box is stacked on the 110dp photo at the same size and clipped to a circle, so
    // the tint and icon line up with the avatar.
    Box {
        AsyncImageWithCircularShape(
            gvm.currentGroup?.organizer?.user_photo ?: "",
            110, )
        // The overlay's tint, click action and icon all test the same rule, organizer and
        // editGroup, so they switch together.
        Box(
            modifier = Modifier
                .width(110.dp)
                .aspectRatio(1F / 1F)
                .clip(CircleShape)
                .background(
                    if (gvm.currentGroup?.role_user_group == RoleUserEvent.organizer
                        && gvm.editGroup
                    ) {
                        Color.Gray.copy(alpha = .7F)
                    } else {
                        Color.Transparent
                    }
                )
                .clickable {
                    // In edit mode the organizer goes to the switch-organizer route, with newAdmin
                    // cleared first so no earlier choice carries over. Everyone else opens the
                    // organizer's profile, but only when the organizer id is non-null.
                    if (gvm.currentGroup?.role_user_group == RoleUserEvent.organizer
                        && gvm.editGroup
                    ) {
                        MainNav.navigate("eventSwitchOrganizerGroup")
                        gvm.newAdmin = null
                    } else {
                        gvm.currentGroup?.organizer?.id?.let { MainNav.displayUser(it) }
                    }
                }
        ) {
            if (gvm.currentGroup?.role_user_group == RoleUserEvent.organizer
                && gvm.editGroup
            ) {
                Icon(painter = painterResource(R.drawable.swap_admin),
                    contentDescription = "Switch admin",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(ButtonDefaults.IconSize * 3),
                    tint = colorResource(R.color.colorPrimary))
            }
        }
    }
    // The name line is skipped when the group, the organizer or the name is null.
    gvm.currentGroup?.organizer?.user_name?.let {
        Text(text = it,
            color = colorResource(R.color.textColor),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center)
    }
}


// Co-admin mini view: the member's photo with a delete overlay for organizers in edit mode,
// a confirmation popup and the member's name.
@Composable
fun GroupCoAdminMiniSet(
    gvm: GroupViewModel,
    participant: ParticipantModel
) {
    val currentGroup = gvm.currentGroup
    // The by delegate lets the flag be read and assigned like a plain Boolean; every card has its
    // own copy, so only the tapped co-organizer's popup opens.
    var isPupUpDeleteShown by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .padding(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        Box {
            AsyncImageWithCircularShape(participant.user_photo ?: "", 90)
            Box(
                modifier = Modifier
                    .width(90.dp)
                    .aspectRatio(1f)
                    .clip(CircleShape)
                    .background(
                        if (gvm.currentGroup?.role_user_group == RoleUserEvent.organizer && gvm.editGroup)
                            Color.Gray.copy(alpha = 0.7f) // Couleur de fond pour la suppression
                        else Color.Transparent
                    ).clickable{
                        // Only the organizer can remove co-organizers, and only in edit mode.
                        // Co-organizers, or anyone outside edit mode, open the profile instead.
                        if (gvm.currentGroup?.role_user_group == RoleUserEvent.organizer && gvm.editGroup) {
                            isPupUpDeleteShown = true
                        }
                        else MainNav.displayUser(participant.id)
                    },

                ) {
                if (gvm.currentGroup?.role_user_group == RoleUserEvent.organizer && gvm.editGroup) {
                    Icon(
                        painter = painterResource(R.drawable.cancel),
                        contentDescription = "Delete co-admin",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(ButtonDefaults.IconSize * 3),
                        tint = colorResource(R.color.cancelColor)
                    )
                }
            }// picture user
            // Confirm closes the popup before calling deleteGroupCoOrganizer with the group id,
            // which may be null, and this participant's id; cancel only closes it.
            if(isPupUpDeleteShown){
                Utils.popUpDefault(
                    R.string.alert_delete_title,
                    R.string.bnt_delete_account,
                    {
                        isPupUpDeleteShown = false
                        gvm.deleteGroupCoOrganizer(currentGroup?.id, participant.id)
                    },
                    { isPupUpDeleteShown = false }
                )
            }
        }
        Text(
            text = participant.user_name,
            color = colorResource(R.color.textColor),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}


// A participant's mini settings card: the avatar with a clickable overlay, a delete control
// for organizers while editing, and the delete confirmation popup.
@Composable
fun GroupParticipMiniSet(gvm: GroupViewModel,participant:ParticipantModel){
    val group = gvm.currentGroup

    val showPopUpDelete = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.padding(4.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            AsyncImageWithCircularShape(
                participant.user_photo ?: "",
                90
            )

            // Unlike the co-admin card, this edit rule also lets co-organizers remove
            // participants, as long as editGroup is on.
            Box(contentAlignment = Alignment.TopStart,
                modifier = Modifier.width(90.dp).aspectRatio(1f)
                    .clip(CircleShape)
                    .background(if(gvm.editGroup && (gvm.currentGroup?.role_user_group == RoleUserEvent.organizer || gvm.currentGroup?.role_user_group == RoleUserEvent.co_organizer))Color.Gray.copy(.7f) else Color.Transparent )
                    .clickable {
                        if(gvm.editGroup && (gvm.currentGroup?.role_user_group == RoleUserEvent.organizer || gvm.currentGroup?.role_user_group == RoleUserEvent.co_organizer)){
                            showPopUpDelete.value = true
                        }else{
                            MainNav.displayUser((participant.id))
                        }
                    }) {

                if(gvm.editGroup && (gvm.currentGroup?.role_user_group == RoleUserEvent.organizer || gvm.currentGroup?.role_user_group == RoleUserEvent.co_organizer))
                    Icon(
                        painter= painterResource(id = R.drawable.cancel),
                        contentDescription = "Delete participant",
                        modifier = Modifier.align(Alignment.Center).size(ButtonDefaults.IconSize * 3),
                        tint = colorResource(R.color.cancelColor)
                    )
            }
            if (showPopUpDelete.value) {
                Utils.popUpDefault(
                    R.string.alert_delete_title,
                    R.string.bnt_delete_account,
                    {
                        showPopUpDelete.value = false
                        // Removing a participant goes through postGroupRejectRequest, the same
                        // call the request card uses to reject a pending request.
                        gvm.postGroupRejectRequest(group?.id,participant.id)
                    },
                    { showPopUpDelete.value = false }
                )
            }
        }
        androidx.compose.material3.Text(text = participant.user_name,
            color = colorResource(R.color.textColor),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center)
    }
}


// Shows a participant's avatar and name; organizers also get accept and delete controls,
// where deleting asks for confirmation first.
@Composable
fun GroupRequestMiniSet(gvm: GroupViewModel, participant: ParticipantModel) {

    // The group is captured once here, and the button handlers send its id, which may be null.
    val _group = gvm.currentGroup
    val state = remember { mutableStateOf(false) }

    Column(
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .padding(4.dp)
    ) {
        Box(contentAlignment = Alignment.TopStart) {
            AsyncImageWithCircularShape(participant.user_photo ?: "", 90)
            // This overlay is always transparent and only opens the requester's profile; unlike
            // the other cards, it does not depend on editGroup.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .width(90.dp)
                    .aspectRatio(1f)
                    .clip(CircleShape)
                    .background(Color.Transparent)
                    .clickable {
                        MainNav.displayUser(participant.id)
                    }
            ) {}
        }
        Text(
            textAlign = TextAlign.Center,
            color = colorResource(id = R.color.textColor),
            fontWeight = FontWeight.Bold,
            text = participant.user_name
        )

        // The accept and reject buttons need the organizer or co-organizer role but not edit mode.
        if (gvm.currentGroup?.role_user_group == RoleUserEvent.organizer || gvm.currentGroup?.role_user_group == RoleUserEvent.co_organizer ) {
            // Buttons
            Row(
                modifier = Modifier
                    .padding(start = 5.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    painterResource(id = R.drawable.cancel),
                    contentDescription = "Delete request",
                    modifier = Modifier
                        .size(ButtonDefaults.IconSize * 2)
                        .clickable {
                            // Rejecting only opens the confirmation; the request is rejected from
                            // the popup's confirm button.
                            state.value = true
                        },
                    tint = colorResource(id = R.color.cancelColor)
                )
                Icon(
                    painterResource(id = R.drawable.check_circle),
                    contentDescription = "Accept request",
                    modifier = Modifier
                        .size(ButtonDefaults.IconSize * 2)
                        .clickable {
                            // Accepting is sent at once, without a confirmation step.
                            gvm.postGroupAcceptRequest(_group?.id, participant.id)
                        },
                    tint = Color.Green
                )
            }
        }

        // Confirm closes the popup and sends the rejection for this participant; cancel only
        // closes it.
        if (state.value) {
            Utils.popUpDefault(R.string.alert_delete_title, R.string.bnt_delete_account, {
                state.value = false
                gvm.postGroupRejectRequest(_group?.id, participant.id)
            }, {
                state.value = false
            }
            )
        }
    }
}


// Read and write the mini-set request flag held in Compose state.
private fun readGroupRequestMiniSetFlag(state: MutableState<Boolean>): Boolean = state.value

/**
 * The assignment goes through MutableState, so any composable that read the value is recomposed.
 */
private fun writeGroupRequestMiniSetFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
