/*
 * Draws the group management screen. A left pane of 72% width shows one of four group lists,
 * chosen by gvm.activeTabGroup. A right pane of buttons switches that tab or opens the new-group
 * form. Each list reads JSON strings held by GroupViewModel, parses them with Gson on every
 * composition, and renders a title, cards and a footer chosen from a StateLoad value. When that
 * value is enable, the footer composes an effect-only composable whose LaunchedEffect calls a view
 * model loader, so the footer reaching composition drives paging, not the buttons. Cards show a
 * placeholder for null entries and open a group through gvm.getGroup.
 */
package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.BntProfilWithText
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.GroupMiniModel
import com.cyranex.socialblank.model.GroupModel
import com.cyranex.socialblank.model.GroupModelInvitation
import com.cyranex.socialblank.model.StateLoad
import com.cyranex.socialblank.viewmodel.GroupViewModel
import java.lang.reflect.Type

/**
 * Lays out the whole screen in a Box so the title bar can sit on top of the two-pane Row. The Row
 * gives the list pane 72% of the width and the button pane whatever width remains after it: on a
 * 400dp-wide screen that is 288dp and 112dp.
 */
@Composable
fun GroupManager(gvm: GroupViewModel) {
    val scope = rememberCoroutineScope()
    val hideSheetManager = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    Box() {
        Row(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(0.72f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Picks the list from the tab value alone. The list composable that is switched
                // away from leaves composition, which cancels any LaunchedEffect still running in
                // its enable footer.
                when (gvm.activeTabGroup) {
                    tabActiveGroupManager.allGroup -> {
                        GroupInComing(gvm)
                    }

                    tabActiveGroupManager.myGroup -> {
                        GroupAdminGesture(gvm)
                    }

                    tabActiveGroupManager.myPartcipation -> {
                        GroupParticipGesture(gvm)
                    }

                    tabActiveGroupManager.invitationAndRequest -> GroupRequestAndInvitGesture(gvm)
                }

            }
            // Takes the rest of the Row after the 72% pane. SpaceEvenly puts equal gaps above,
            // between and below its two children: the group of tab buttons and the new-group
            // button.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Keeps the four tab buttons together with a fixed 20dp gap, so under SpaceEvenly
                // only the new-group button floats apart from them.
                Column(
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // Each tab button is drawn in colorPrimary when its tab is the active one and
                    // in subtextColor otherwise. So while activeTabGroup holds one of these four
                    // values, exactly one button is highlighted.
                    BntProfilWithText(
                        70,
                        45,
                        if (gvm.activeTabGroup == tabActiveGroupManager.myPartcipation)
                            R.color.colorPrimary
                        else R.color.subtextColor,
                        R.drawable.list_check,
                        R.string.my_particip_manag,
                    ) {
                        // The tab is assigned first and then the matching reset runs. No loader is
                        // called from this click; loading starts only when the chosen list
                        // composes its enable footer.
                        gvm.activeTabGroup = tabActiveGroupManager.myPartcipation
                        gvm.resetGroupParticipate()
                    }
                    BntProfilWithText(
                        70,
                        45,
                        if (gvm.activeTabGroup == tabActiveGroupManager.invitationAndRequest)
                            R.color.colorPrimary
                        else R.color.subtextColor,
                        R.drawable.history,
                        R.string.invit_and_request_manag,
                    ) {
                        gvm.activeTabGroup = tabActiveGroupManager.invitationAndRequest
                        gvm.resetGroupRequestAndInvitation()
                    }
                    BntProfilWithText(
                        70,
                        45,
                        if (gvm.activeTabGroup == tabActiveGroupManager.myGroup)
                            R.color.colorPrimary
                        else R.color.subtextColor,
                        R.drawable.list,
                        R.string.my_event_manag,
                    ) {
                        gvm.activeTabGroup = tabActiveGroupManager.myGroup
                        gvm.resetGroupAdmin()
                    }
                    BntProfilWithText(
                        70,
                        45,
                        if (gvm.activeTabGroup == tabActiveGroupManager.allGroup)
                            R.color.colorPrimary
                        else R.color.subtextColor,
                        R.drawable.group,
                        R.string.all
                    ) {
                        gvm.activeTabGroup = tabActiveGroupManager.allGroup
                        gvm.resetGroupInComingData()
                    }
                }
                // Stays colorPrimary whatever the active tab, since it opens a form instead of
                // selecting a list.
                BntProfilWithText(
                    70,
                    45,
                    R.color.colorPrimary,
                    R.drawable.group_plus,
                    R.string.title_new_event,
                ) {
                    // The reset is called before navigate, so the view model has received it by
                    // the time the newGroupForm route is requested.
                    gvm.resetNewGroup()
                    MainNav.navigate("newGroupForm")
                }
            }
        }
        // Second child of the outer Box, so it is drawn over the top edge of both panes instead of
        // pushing them down.
        Box(modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.TopCenter)) {
            // Guards against navigating back twice on repeated taps
            var hasClicked by remember { mutableStateOf(false) }
            // Padding comes before size and clickable, so the tap target is only the 36dp icon
            // (ButtonDefaults.IconSize of 18dp, doubled). The 15dp margin around it does not
            // react.
            Icon(
                painter = painterResource(id = R.drawable.arrow_back),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(15.dp)
                    .size(ButtonDefaults.IconSize * 2)
                    .clickable {
                        // hasClicked is remembered and never set back to false here. After the
                        // first tap, the arrow ignores further taps for as long as this screen
                        // stays composed.
                        if (!hasClicked) {
                            hasClicked = true
                            MainNav.goBack()
                        }
                    },
                tint = colorResource(id = R.color.colorPrimary)
            )
            // Aligned to the centre of the full-width bar, independently of the start-aligned
            // arrow, so the title stays centred across the whole screen width.
            Text(
                text = stringResource(R.string.title_manag_group),
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(id = R.color.textColor),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Lists incoming groups from gvm.groupInComingData. The JSON is parsed anew on every composition,
 * and a null string becomes an empty list, leaving only the title and the footer.
 */
@Composable
fun GroupInComing(gvm: GroupViewModel) {
    val gson = Gson()
    // The anonymous TypeToken subclass keeps the generic element type at runtime, which Gson needs
    // in order to build GroupMiniModel objects instead of generic maps. Its nullable element type
    // is why CardGroupInComming accepts a null entry.
    val groupInComingType: Type =
        object : TypeToken<ArrayList<GroupMiniModel?>?>() {}.type
    var groupInComingDataJson =
        if (gvm.groupInComingData == null) ArrayList<GroupMiniModel>()
        else gson.fromJson(gvm.groupInComingData, groupInComingType) as ArrayList<GroupMiniModel>
    LazyColumn(
        modifier = Modifier.padding(start = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        // The title is always the first item, so even with no data and a state that adds no
        // footer, the list is never empty.
        item() {
            Text(
                text = stringResource(id = R.string.group_incoming_manager),
                fontSize = 20.sp,
                color = colorResource(id = R.color.secondColor)
            )
        }
        // Uses the item count plus an index lookup into the parsed list. An entry that is JSON
        // null reaches the card as null and shows the placeholder.
        items(groupInComingDataJson.size) {
            CardGroupInComming(gvm, groupInComingDataJson[it])
        }
        // The footer is chosen by load state and placed after all cards. For 3 groups and state
        // isLoading, the list holds the title, 3 cards and a spinner, 5 items in all. Any state
        // not listed, such as loadedAll, adds nothing.
        when (gvm.stateGroupInComing) {
            // Composing this footer is what requests more data. In the lazy list, that happens
            // once the end of the loaded cards comes into view, or right away when the list is
            // short enough to show it.
            StateLoad.enable -> {
                item() {
                    GroupInComingEnable(gvm)
                }
            }
            StateLoad.isLoading -> {
                item() {
                    CircularProgressIndicator(
                        modifier = Modifier.size(30.dp),
                        color = colorResource(R.color.loadingColor)
                    )
                }
            }
            // noData and error only show text and call no loader, so the footer stays like this
            // until the view model's state value changes.
            StateLoad.noData -> {
                item() {
                    Text(
                        stringResource(R.string.no_data),
                        fontSize = 15.sp,
                        color = colorResource(R.color.cancelColor)
                    )
                }
            }
            StateLoad.error -> {
                item() {
                    Text(
                        stringResource(R.string.error_load_data),
                        fontSize = 15.sp,
                        color = colorResource(R.color.cancelColor)
                    )
                }
            }
            else -> {}
        }

    }
}

/**
 * Shows groups the user organizes and groups they co-organize as two titled sections of one list.
 * Both come from separate JSON strings parsed with the same GroupModel list type, and they share
 * one load state, stateGroupsAdmin.
 */
@Composable
fun GroupAdminGesture(gvm: GroupViewModel) {
    val gson = Gson()
    val groupAdminType: Type =
        object : TypeToken<ArrayList<GroupModel?>?>() {}.type
    // Either string may be null on its own. Each becomes an empty list independently, so one
    // section can show while the other is absent.
    var groupAdmin = if (gvm.organizeGroups == null) ArrayList<GroupModel>()
    else gson.fromJson(gvm.organizeGroups, groupAdminType) as ArrayList<GroupModel>
    var groupCoAdmin = if (gvm.coOrganizeGroups == null) ArrayList<GroupModel>()
    else gson.fromJson(gvm.coOrganizeGroups, groupAdminType) as ArrayList<GroupModel>
    LazyColumn(
        modifier = Modifier.padding(start = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        item() {
            Text(
                text = stringResource(id = R.string.group_admin),
                fontSize = 20.sp,
                color = colorResource(id = R.color.secondColor)
            )
        }
        // The not-found message needs both lists empty and the state at loadedAll. The footer
        // below has no loadedAll branch, so this message and a footer never appear together.
        if (groupAdmin.isEmpty() && groupCoAdmin.isEmpty() &&
            gvm.stateGroupsAdmin == StateLoad.loadedAll
        ) item() {
            Text(
                text = stringResource(id = R.string.no_group_found_manager),
                fontSize = 15.sp,
                color = colorResource(id = R.color.disableColor)
            )
        }
        // Section titles are added only for non-empty sections. With 2 admin groups, 0 co-admin
        // groups and state enable, the items are the title, the admin section title, 2 cards and
        // the enable footer, 5 in all.
        if (groupAdmin.size > 0) item() {
            Text(
                text = stringResource(id = R.string.group_as_admin),
                fontSize = 17.sp,
                color = colorResource(id = R.color.subtextColor)
            )
        }
        items(groupAdmin.size) {
            CardGroupManager(gvm, groupAdmin[it])
        }

        if (groupCoAdmin.size > 0) item() {
            Text(
                text = stringResource(id = R.string.group_as_coAdmin),
                fontSize = 17.sp,
                color = colorResource(id = R.color.subtextColor)
            )
        }
        // Co-admin cards come after all admin cards, so a group present in both strings is drawn
        // once in each section.
        items(groupCoAdmin.size) {
            CardGroupManager(gvm, groupCoAdmin[it])
        }
        // Same footer states as the other lists. Here the enable footer calls GetGroupAdmin, the
        // only loader this tab triggers.
        when (gvm.stateGroupsAdmin) {
            StateLoad.enable -> {
                item() {
                    GroupAdminEnable(gvm)
                }
            }
            StateLoad.isLoading -> {
                item() {
                    CircularProgressIndicator(
                        modifier = Modifier.size(30.dp),
                        color = colorResource(R.color.loadingColor)
                    )
                }
            }
            StateLoad.noData -> {
                item() {
                    Text(
                        stringResource(R.string.no_data),
                        fontSize = 15.sp,
                        color = colorResource(R.color.cancelColor)
                    )
                }
            }
            StateLoad.error -> {
                item() {
                    Text(
                        stringResource(R.string.error_load_data),
                        fontSize = 15.sp,
                        color = colorResource(R.color.cancelColor)
                    )
                }
            }
            else -> {}
        }
    }
}

/**
 * Lists groups from gvm.groupParticipate with CardGroupManager, the same card the admin tab uses.
 * When nothing was found, it offers a shortcut to the all-groups tab through CardNoDataPublic.
 */
@Composable
fun GroupParticipGesture(gvm: GroupViewModel) {
    val gson = Gson()
    val groupParticipType: Type =
        object : TypeToken<ArrayList<GroupModel?>?>() {}.type
    // A null string gives an empty list, which together with loadedAll selects the empty-state
    // card below.
    val groupManagerParticipJson =
        if (gvm.groupParticipate == null) ArrayList<GroupModel>()
        else gson.fromJson(gvm.groupParticipate, groupParticipType) as ArrayList<GroupModel>


    LazyColumn(
        modifier = Modifier.padding(start = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        item() {
            Text(
                text = stringResource(id = R.string.list_group_partcip),
                fontSize = 20.sp,
                color = colorResource(id = R.color.secondColor)
            )
        }

        items(groupManagerParticipJson.size) {
            CardGroupManager(gvm, groupManagerParticipJson[it])
        }

        // The empty card appears only at loadedAll, a state the footer ignores, so the card and a
        // footer never show together.
        if (groupManagerParticipJson.isEmpty() && gvm.stateGroupParticipate == StateLoad.loadedAll)
            item() {
                CardNoDataPublic(gvm)
            }
        when (gvm.stateGroupParticipate) {
            StateLoad.enable -> {
                item() {
                    GroupParticipEnable(gvm)
                }
            }
            StateLoad.isLoading -> {
                item() {
                    CircularProgressIndicator(
                        modifier = Modifier.size(30.dp),
                        color = colorResource(R.color.loadingColor)
                    )
                }
            }
            StateLoad.noData -> {
                item() {
                    Text(
                        stringResource(R.string.no_data),
                        fontSize = 15.sp,
                        color = colorResource(R.color.cancelColor)
                    )
                }
            }
            StateLoad.error -> {
                item() {
                    Text(
                        stringResource(R.string.error_load_data),
                        fontSize = 15.sp,
                        color = colorResource(R.color.cancelColor)
                    )
                }
            }
            else -> {}
        }
    }
}

/**
 * Separates invitations the user received from the user's own participation requests. Both strings
 * parse to GroupModelInvitation lists, and the flag passed to each card decides whether it shows
 * accept and reject buttons or a cancel button.
 */
@Composable
fun GroupRequestAndInvitGesture(gvm: GroupViewModel) {

    val gson = Gson()
    val groupInviteAndRequestType: Type =
        object : TypeToken<ArrayList<GroupModelInvitation?>?>() {}.type
    // Both strings share one type token. A null string for either becomes an empty list, and with
    // both empty only the title plus the shortcut or a footer remain.
    var groupInvited = if (gvm.groupInvited == null) ArrayList<GroupModelInvitation>()
    else gson.fromJson(gvm.groupInvited, groupInviteAndRequestType) as ArrayList<GroupModelInvitation>
    var groupMyRequest = if (gvm.groupMyRequest == null) ArrayList<GroupModelInvitation>()
    else gson.fromJson(gvm.groupMyRequest, groupInviteAndRequestType) as ArrayList<GroupModelInvitation>
    LazyColumn(
        modifier = Modifier.padding(start = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        item() {
            Text(
                text = stringResource(id = R.string.list_group_request_and_invit_par),
                fontSize = 20.sp,
                color = colorResource(id = R.color.secondColor)
            )
        }
        // Shows the all-groups shortcut only when both sections are empty and the state has
        // reached loadedAll.
        if (groupInvited.isEmpty() && groupMyRequest.isEmpty() &&
            gvm.stateGroupRequestAndInvitation == StateLoad.loadedAll
        ) item() {
            CardNoDataPublic(gvm)
        }
        if (groupInvited.size > 0) item() {
            Text(
                text = stringResource(id = R.string.group_my_invit),
                fontSize = 17.sp,
                color = colorResource(id = R.color.subtextColor)
            )
        }
        // true marks received invitations, which get accept and reject buttons.
        items(groupInvited.size) {
            CardGroupManagerInviteRequest(gvm, groupInvited[it], true)
        }
        if (groupMyRequest.size > 0) item() {
            Text(
                text = stringResource(id = R.string.group_my_request_partcip),
                fontSize = 17.sp,
                color = colorResource(id = R.color.subtextColor)
            )
        }
        // false marks the user's own requests, which get a single cancel button.
        items(groupMyRequest.size) {
            CardGroupManagerInviteRequest(gvm, groupMyRequest[it], false)
        }

        when (gvm.stateGroupRequestAndInvitation) {
            StateLoad.enable -> {
                item() {
                    GroupRequestAndInvitEnable(gvm)
                }
            }
            StateLoad.isLoading -> {
                item() {
                    CircularProgressIndicator(
                        modifier = Modifier.size(30.dp),
                        color = colorResource(R.color.loadingColor)
                    )
                }
            }
            StateLoad.noData -> {
                item() {
                    Text(
                        stringResource(R.string.no_data),
                        fontSize = 15.sp,
                        color = colorResource(R.color.cancelColor)
                    )
                }
            }
            StateLoad.error -> {
                item() {
                    Text(
                        stringResource(R.string.error_load_data),
                        fontSize = 15.sp,
                        color = colorResource(R.color.cancelColor)
                    )
                }
            }
            else -> {}
        }
    }
}


/**
 * Draws a square group tile for the incoming list from a GroupMiniModel, reading group_name where
 * the other cards read name. A null entry gets the placeholder image and an error caption, with no
 * click handler.
 */
@Composable
fun CardGroupInComming(gvm: GroupViewModel, group: GroupMiniModel?) {

    Column(horizontalAlignment = Alignment.CenterHorizontally) {

        Box() {
            if (group == null) {
                Image(
                    painter = painterResource(id = R.drawable.placeholder),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(10.dp)),
                    contentScale = ContentScale.Crop
                )
                // Caption band over the bottom of the image. The outer 5dp padding insets the grey
                // band from the tile edges, clip and background paint the rounded band, and the
                // inner 5dp padding keeps the text off the band edge. The text therefore sits 10dp
                // from the tile side.
                Column(
                    modifier = Modifier
                        .padding(5.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(color = Color.Gray.copy(alpha = 0.7f))
                        .padding(5.dp)
                        .align(Alignment.BottomStart),
                    horizontalAlignment = Alignment.Start
                ) {

                    Text(
                        text = stringResource(id = R.string.error_alert_block),
                        color = colorResource(id = R.color.textColor),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )

                }

            } else {
                // clip comes before clickable, so the press ripple follows the 10dp rounded
                // corners. A tap passes the group id, with true, to gvm.getGroup.
                AsyncImage(
                    model = group.photo,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(10.dp))
                        .clickable { gvm.getGroup(group.id, true) },
                    contentScale = ContentScale.Crop
                )

                Column(
                    modifier = Modifier
                        .padding(5.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(color = Color.Gray.copy(alpha = 0.7f))
                        .padding(5.dp)
                        .align(Alignment.BottomStart),
                    horizontalAlignment = Alignment.Start
                ) {

                    Text(
                        text = group.group_name,
                        color = colorResource(id = R.color.textColor),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Start
                    )
                    // status is shown through toString, so the text is that value's string form; a
                    // null status would print as the word null.
                    Text(
                        text = group.status.toString(),
                        color = colorResource(id = R.color.textColor),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

/**
 * Same tile as CardGroupInComming but built from a full GroupModel, shared by the admin and
 * participation lists, with name in place of group_name.
 */
@Composable
fun CardGroupManager(gvm: GroupViewModel, group: GroupModel?) {

    Column(horizontalAlignment = Alignment.CenterHorizontally) {

        Box() {
            if (group == null) {
                Image(
                    painter = painterResource(id = R.drawable.placeholder),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(10.dp)),
                    contentScale = ContentScale.Crop
                )
                Column(
                    modifier = Modifier
                        .padding(5.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(color = Color.Gray.copy(alpha = 0.7f))
                        .padding(5.dp)
                        .align(Alignment.BottomStart),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(id = R.string.error_alert_block),
                        color = colorResource(id = R.color.textColor),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )

                }

            } else {
                // Tiles here open a group with the same call and flag as incoming tiles, so which
                // list a tile came from does not change what a tap does.
                AsyncImage(
                    model = group.photo,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(10.dp))
                        .clickable { gvm.getGroup(group.id, true) },
                    contentScale = ContentScale.Crop
                )
                Column(
                    modifier = Modifier
                        .padding(5.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(color = Color.Gray.copy(alpha = 0.7f))
                        .padding(5.dp)
                        .align(Alignment.BottomStart),
                    horizontalAlignment = Alignment.Start
                ) {

                    Text(
                        text = group.name,
                        color = colorResource(id = R.color.textColor),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Start
                    )
                    Text(
                        text = group.status.toString(),
                        color = colorResource(id = R.color.textColor),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

    }
}

/**
 * Adds an action row under the same tile layout, and the invitation flag picks the buttons. Each
 * button passes group?.id, so for a null entry the buttons still draw under the placeholder and
 * pass a null id.
 */
@Composable
fun CardGroupManagerInviteRequest(
    gvm: GroupViewModel,
    group: GroupModelInvitation?,
    invitation: Boolean
) {

    Column(horizontalAlignment = Alignment.CenterHorizontally) {

        Box() {
            if (group == null) {
                Image(
                    painter = painterResource(id = R.drawable.placeholder),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(10.dp)),
                    contentScale = ContentScale.Crop
                )
                Column(
                    modifier = Modifier
                        .padding(5.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(color = Color.Gray.copy(alpha = 0.7f))
                        .padding(5.dp)
                        .align(Alignment.BottomStart),
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(id = R.string.error_alert_block),
                        color = colorResource(id = R.color.textColor),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )

                }

            } else {
                AsyncImage(
                    model = group.photo,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(10.dp))
                        .clickable { gvm.getGroup(group.id, true) },
                    contentScale = ContentScale.Crop
                )
                Column(
                    modifier = Modifier
                        .padding(5.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(color = Color.Gray.copy(alpha = 0.7f))
                        .padding(5.dp)
                        .align(Alignment.BottomStart),
                    horizontalAlignment = Alignment.Start
                ) {

                    // Only the entry's name, status and photo are drawn on the tile, the same
                    // fields the other cards use.
                    Text(
                        text = group.name,
                        color = colorResource(id = R.color.textColor),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Start
                    )
                    Text(
                        text = group.status.toString(),
                        color = colorResource(id = R.color.textColor),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
        // The 50dp spacing separates the accept and reject circles; with the single cancel button
        // it has no effect.
        Row(
            modifier = Modifier.padding(top = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(50.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (invitation) {
                // The clip to CircleShape comes before size and background, so the green fill is
                // the 37dp circle. clickable is attached after the 2dp padding, so its bounds are
                // the inner 33dp box, inside which the 30dp icon is centred.
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(37.dp)
                        .background(colorResource(id = R.color.green))
                        .padding(2.dp)
                        .clickable { gvm.getGroupAcceptInvite(group?.id) }
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.check),
                        modifier = Modifier
                            .size(30.dp)
                            .align(Alignment.Center),
                        contentDescription = stringResource(id = R.string.event_accept_invit),
                        tint = colorResource(id = R.color.textColor)
                    )
                }
                // Reject uses cancelColor and the xmark icon, and calls getGroupRejectInvite with
                // the same possibly-null id as accept.
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(37.dp)
                        .background(colorResource(id = R.color.cancelColor))
                        .padding(2.dp)
                        .clickable { gvm.getGroupRejectInvite(group?.id) }
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.xmark),
                        modifier = Modifier
                            .size(30.dp)
                            .align(Alignment.Center),
                        contentDescription = stringResource(id = R.string.event_refuse_invit),
                        tint = colorResource(id = R.color.textColor)
                    )
                }
            } else {
                // Cancels the user's own request through postGroupParticipateCancel, the only
                // place this file calls it. It uses the same red cancelColor and xmark icon as the
                // reject button, with a different content description.
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(37.dp)
                        .background(colorResource(id = R.color.cancelColor))
                        .padding(2.dp)
                        .clickable { gvm.postGroupParticipateCancel(group?.id) }
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.xmark),
                        modifier = Modifier
                            .size(30.dp)
                            .align(Alignment.Center),
                        contentDescription = stringResource(id = R.string.event_cancel_participation),
                        tint = colorResource(id = R.color.textColor)
                    )
                }
            }
        }
    }
}

/**
 * A square, translucent grey tile with the new-group button centred in it, using the same size
 * values, icon and label as the new-group button in GroupManager.
 */
@Composable
fun CardNoDataCreate() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .clip(RoundedCornerShape(10.dp))
            .background(color = Color.Gray.copy(alpha = 0.4f))
    ) {
        Box(modifier = Modifier.align(Alignment.Center)) {

            BntProfilWithText(
                70,
                45,
                R.color.colorPrimary,
                R.drawable.group_plus,
                R.string.title_new_event,
            ) {
            }
        }
    }
}

/**
 * Empty-state tile for the participation and invitation lists. Its button sends the user to the
 * all-groups tab with the same two calls as the all button in GroupManager.
 */
@Composable
fun CardNoDataPublic(gvm: GroupViewModel) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .clip(RoundedCornerShape(10.dp))
            .background(color = Color.Gray.copy(alpha = 0.4f))
    ) {
        Box(modifier = Modifier.align(Alignment.Center)) {
            BntProfilWithText(
                70,
                45,
                R.color.colorPrimary,
                R.drawable.group,
                R.string.empty_group_public_bnt,
            ) {
                gvm.activeTabGroup = tabActiveGroupManager.allGroup
                gvm.resetGroupInComingData()
            }
        }
    }
}

/**
 * Footer shown while more can be loaded: appearing in the list starts the next load.
 */
@Composable
fun GroupInComingEnable(gvm: GroupViewModel) {
    // Keyed on Unit, so the effect runs once each time the footer enters composition. A
    // recomposition while it stays composed does not repeat the call, and leaving the tab cancels
    // it.
    LaunchedEffect(Unit) { gvm.getGroupInComing() }
}

/**
 * Footer for the admin tab, with the same once-per-entry effect, calling GetGroupAdmin.
 */
@Composable
fun GroupAdminEnable(gvm: GroupViewModel) {
    LaunchedEffect(Unit) { gvm.GetGroupAdmin() }
}

/**
 * Footer for the participation tab. Like the other footers, it draws nothing and only starts its
 * loader when composed.
 */
@Composable
fun GroupParticipEnable(gvm: GroupViewModel) {
    LaunchedEffect(Unit) { gvm.GetGroupParticipateRequestAndInivitation() }
}

/**
 * Footer for the invitations and requests tab, composed only while stateGroupRequestAndInvitation
 * is enable.
 */
@Composable
fun GroupRequestAndInvitEnable(gvm: GroupViewModel) {
    LaunchedEffect(Unit) { gvm.GetGroupParticipateRequestAndInivitation() }
}
