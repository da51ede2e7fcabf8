/*
 * Renders a group's detail screen from the state held in GroupViewModel: a header with back and
 * report icons, then either an Info tab or a Chat tab over a cropped background image.
 * GroupDetailOld decides which tab to show, GroupDetailInfo lays out GroupParticipantList and
 * GroupInfo side by side with GroupBnt below them, and the Chat tab hands the group's id, role and
 * name to ChatEventGroupViewModel before it shows a chat composable. Every section branches on
 * gvm.loadingGroupById and reads gvm.currentGroup, so each one shows a spinner, an error icon or
 * real content from the same load state. The view models are the only state the sections share;
 * the popups and the tab index are local remembered state.
 */
package com.cyranex.socialblank.view.Group

import android.widget.Toast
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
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
import com.cyranex.socialblank.model.EventStatus
import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.model.RoleUserEvent
import com.cyranex.socialblank.model.StateSimpleLoad
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.ChatEventGroup.ChatEventGroup
import com.cyranex.socialblank.view.ChatEventGroup.ChatEventGroupPrivate
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel
import com.cyranex.socialblank.viewmodel.GroupViewModel
import com.cyranex.socialblank.viewmodel.TypeObjectOpen

/**
 * GroupDetail function represents the group detail screen.
 * It contains two tabs - "Info" and "Chat", allowing users to switch between information and chat.
 *
 * @param gvm GroupViewModel instance managing group-related data.
 * @param cegvm ChatEventGroupViewModel instance managing chat-related data.
 */
@Composable
fun GroupDetailOld(
    gvm: GroupViewModel,
    cegvm: ChatEventGroupViewModel
) {

    // Captured during composition so that the toast callbacks and processListsForPushNotif can use
    // it later from inside lambdas.
    val context = LocalContext.current

    // Selected tab, where 0 is Info and 1 is Chat, matching the positions in list and the branches
    // of the when below. It is remembered so it survives recomposition, and it starts at 0 so the
    // screen opens on Info.
    val tabIndex = remember { mutableStateOf(0) }

    // The order matters: index 1 is the one the Tab click handler checks to block the chat for
    // users who have no role.
    val list = listOf("Info", "Chat")

    // Becomes true when a user whose role_user_group is none taps the Chat tab; the tab index is
    // left unchanged in that case.
    val showPopUpChat = remember { mutableStateOf(false) }

    // Controls the report confirmation; only the report icon in the header sets it to true.
    val showPopUpReport = remember { mutableStateOf(false) }

    // The popup exists only while the flag is true. The confirm and dismiss actions both reset the
    // flag, and confirm closes the popup at once without waiting for the report result, which
    // arrives later through the toast callbacks.
    if (showPopUpReport.value) {
        // gvm.report receives currentGroup, which may be null here, plus a success callback and a
        // failure callback, in that order.
        Utils.popUpDefault(
            msgInt = R.string.bnt_report_chat_room,
            textInt = R.string.bnt_validate,
            pasOnClick = {
                gvm.report(
                    gvm.currentGroup,
                    {
                        Toast.makeText(context, "Report sent", Toast.LENGTH_SHORT).show()
                    },
                    {
                        Toast.makeText(context, "Report failed", Toast.LENGTH_SHORT).show()
                    }
                )
                showPopUpReport.value = false
            },
            void = {
                showPopUpReport.value = false
            }
        )
    }

    // The header row comes first, and the Box below it takes all the remaining space for the tab
    // content.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {


        // SpaceBetween pushes the back icon to the start edge and the report icon to the end edge,
        // with the title or spinner between them.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // guards against navigating back twice
            val hasClicked = remember { mutableStateOf(false) }

            // The flag is set before goBack is invoked, so a second tap during the navigation
            // transition is ignored. Because the flag is remembered and never reset here, a
            // composition of this row allows only one back navigation.
            Icon(
                painter = painterResource(R.drawable.arrow_back),
                contentDescription = "",
                modifier = Modifier
                    .padding(15.dp)
                    .size(ButtonDefaults.IconSize * 2).clickable(
                        onClick = {
                            if (!hasClicked.value) {
                                hasClicked.value = true
                                MainNav.goBack.invoke()
                            }
                        }
                    ),
                tint = colorResource(R.color.colorPrimary)
            )

            // The middle slot shows a spinner while loading and the group name once loaded. The
            // error state and any other state leave it empty, and the two icons still show.
            when (gvm.loadingGroupById) {
                StateSimpleLoad.isLoading -> {

                    // Create a CircularProgressIndicator
                    CircularProgressIndicator(
                        color = colorResource(R.color.colorPrimary)
                    )

                }

                StateSimpleLoad.loaded -> {
                    // A loaded state with a null currentGroup shows no title at all.
                    gvm.currentGroup?.let { gr ->
                        Text(
                            text = gr.name,
                            color = colorResource(R.color.textColor),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

                else -> {}
            }

            // Tapping this only opens the confirmation popup. The report itself is sent only when
            // the popup is confirmed.
            Icon(
                painter = painterResource(R.drawable.report_chat_all),
                contentDescription = "",
                modifier = Modifier
                    .padding(15.dp)
                    .size(ButtonDefaults.IconSize * 2).clickable(
                        onClick = {
                            showPopUpReport.value = true
                        }
                    ),
                tint = colorResource(R.color.colorPrimary)
            )

        }

        // The Box stacks its children, so the background image composed first sits behind the
        // content column.
        Box(
            modifier = Modifier.fillMaxSize()
        ) {

            Image(
                painter = painterResource(id = R.drawable.background_chat),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop // Crop the image to fill the available space
            )

            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The tab row shows only when Constants.showPublicChatRedirect is true. Without
                // it, nothing else changes tabIndex, so it stays at 0 and only the Info content is
                // reachable.
                if (Constants.showPublicChatRedirect) {

                    TabRow(
                        selectedTabIndex = tabIndex.value,
                        containerColor = colorResource(R.color.background)
                    ) {

                        // Each title becomes a Tab, and a tab is marked selected when its position
                        // equals tabIndex.
                        list.forEachIndexed { index, title ->

                            Tab(
                                selected = tabIndex.value == index,
                                onClick = {
                                    if (index == 1 && gvm.currentGroup?.role_user_group == RoleUserEvent.none) {
                                        // Example: a user with role none who taps index 1 gets the
                                        // popup and stays on Info, while a participant who taps it
                                        // moves tabIndex to 1. When currentGroup is null the
                                        // comparison is false, so the switch is allowed.
                                        showPopUpChat.value = true
                                    } else {
                                        tabIndex.value = index
                                    }
                                },
                                text = { Text(text = title) },
                            )
                        }

                    }

                }

                // The popup shows a message only; its single action clears the flag.
                if (showPopUpChat.value) {

                    Utils.popUpDefaultMsgOnly(
                        msgInt = R.string.group_alert_acces_chat,
                        pasOnClick = {
                            showPopUpChat.value = false
                        }
                    )

                }

                // Index 0 always shows the info content. Index 1 shows a chat only once the group
                // has loaded and its status picks one of the two chat variants below.
                when (tabIndex.value) {

                    0 -> GroupDetailInfo(gvm)

                    1 -> {

                        // This pass handles public or unset status. The pass that follows handles
                        // restricted and private_, and the two status sets do not overlap, so at
                        // most one chat composable appears.
                        when (gvm.loadingGroupById) {
                            StateSimpleLoad.loaded -> {

                                // A null status is treated the same as public_ and gets the public
                                // chat.
                                gvm.currentGroup?.let { group ->
                                    when (group.status) {

                                        // chat active
                                        EventStatus.public_, null -> {

                                            // preparing chat data
                                            cegvm.SetOpenChatEventGroup(
                                                group.id,
                                                TypeObjectOpen.group,
                                                group.role_user_group,
                                                group.name,
                                                gvm.processListsForPushNotif(context)
                                            )

                                            // show chat
                                            ChatEventGroup(cegvm)

                                        }

                                        else -> {

                                        }
                                    }
                                }

                            }

                            else -> {}
                        }

                        // Both passes call SetOpenChatEventGroup with the same arguments before
                        // they compose the chat. The call runs again on every recomposition of
                        // this branch, and statuses outside both sets leave the Chat tab empty.
                        when (gvm.loadingGroupById) {

                            StateSimpleLoad.loaded -> {

                                gvm.currentGroup?.let { group ->
                                    when (group.status) {

                                        // chat active
                                        EventStatus.restricted, EventStatus.private_ -> {

                                            // preparing chat data
                                            cegvm.SetOpenChatEventGroup(
                                                group.id,
                                                TypeObjectOpen.group,
                                                group.role_user_group,
                                                group.name,
                                                gvm.processListsForPushNotif(context)
                                            )

                                            // show chat
                                            ChatEventGroupPrivate(cegvm)

                                        }

                                        else -> {

                                        }
                                    }
                                }

                            }

                            else -> {}

                        }

                    }
                }

            }

        }
    }

}

/**
 * GroupDetailInfo function displays the group information tab content.
 * It includes group details, participants, and the group bottom bar.
 *
 * @param gvm GroupViewModel instance managing group-related data.
 */
@Composable
fun GroupDetailInfo(
    gvm: GroupViewModel
) {

    // The info tab stacks the participants-and-info row above the action buttons.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The row takes 80 percent of the column's height, and GroupBnt fills what is left.
        // Example: for a column 1000 px high the row gets 800 px and the button row gets the
        // remaining 200 px.
        Row(
            modifier = Modifier.fillMaxHeight(0.8f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // The participant list sizes itself to 30 percent of the row's width, and GroupInfo
            // fills the rest of the row.
            GroupParticipantList(gvm)

            GroupInfo(gvm)

        }

        GroupBnt(gvm)

    }

}

/**
 * GroupParticipantList function displays a list of participants and co-organizers of the group.
 * It includes the group detail header and lists of co-organizers and participants.
 *
 * @param gvm GroupViewModel instance managing group-related data.
 */
@Composable
fun GroupParticipantList(
    gvm: GroupViewModel
) {

    // This may be null; it is passed unchecked to the header item.
    val gr = gvm.currentGroup

    val gson = Gson()
    // The TypeToken keeps the generic element type, so Gson builds ParticipantModel objects rather
    // than untyped maps, which type erasure alone would give.
    val type1 = object : TypeToken<ArrayList<ParticipantModel>>() {}.type

    // gvm.coOrganizer is read as a JSON array string. A null value gives an empty list, and the
    // string is parsed again on every recomposition.
    val listCoOrganizer: ArrayList<ParticipantModel> = if (gvm.coOrganizer == null) {
        arrayListOf()
    } else {
        gson.fromJson(gvm.coOrganizer, type1)
    }

    // Participants are parsed the same way as the co-organizers, with the same treatment of null.
    val listParticipant: ArrayList<ParticipantModel> = if (gvm.participant == null) {
        arrayListOf()
    } else {
        gson.fromJson(gvm.participant, type1)
    }

    // list of participant
    LazyColumn(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth(0.3f),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The column has four items in a fixed order: back button, header, co-organizers,
        // participants. Each whole sublist is a single item of the LazyColumn, so coOrganizerItems
        // and participantItems each compose as one entry.
        item {
            BntBackParticipantList()
        }

        item {
            participantListHeader(gvm, gr)
        }

        item {
            coOrganizerItems(gvm, listCoOrganizer)
        }

        item {
            participantItems(gvm, listParticipant)
        }

    }

}

/**
 * GroupInfo function displays the group information.
 * It includes group details such as photo, name, languages, status, and an information list.
 *
 * @param gvm GroupViewModel instance managing group-related data.
 */
@Composable
fun GroupInfo(
    gvm: GroupViewModel
) {

    // This may be null even in the loaded state. It then shows no photo area, yet it is still
    // passed to groupInfoItem below.
    val gr = gvm.currentGroup

    // This fixed order of six language constants is passed together with the group to
    // languageItem.
    val langs = arrayOf(
        Constants.itemSpokenLang.fr,
        Constants.itemSpokenLang.en,
        Constants.itemSpokenLang.es,
        Constants.itemSpokenLang.de,
        Constants.itemSpokenLang.it,
        Constants.itemSpokenLang.pt,
    )

    // group info
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The square photo slot switches between a placeholder, the photo with its caption, and an
        // error icon, according to the load state.
        when (gvm.loadingGroupById) {
            // Because aspectRatio(1f) comes before fillMaxHeight, the placeholder is a square
            // whose side follows the available height, and it is inset by 10 dp with rounded,
            // translucent grey corners.
            StateSimpleLoad.isLoading -> {

                // Create a CircularProgressIndicator
                val modifier = Modifier
                    .padding(10.dp)
                    .aspectRatio(1f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color.Gray.copy(alpha = 0.7f))

                Box(
                    modifier = modifier
                ) {

                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = colorResource(R.color.colorPrimary)
                    )
                }

            }

            // Once loaded, a non-empty photo string gives the photo with a caption over it, and a
            // null or empty string falls back to the error placeholder.
            StateSimpleLoad.loaded -> {

                gr?.let { group ->

                    if (!group.photo.isNullOrEmpty()) {

                        // The Box overlays the caption column on the photo, anchored at the
                        // bottom-start corner.
                        Box(
                            modifier = Modifier
                        ) {

                            // Coil loads group.photo asynchronously. The image is cropped into a
                            // 10 dp inset square with rounded corners, the same size as the
                            // placeholder shapes.
                            AsyncImage(
                                model = group.photo,
                                contentDescription = null,
                                modifier = Modifier
                                    .aspectRatio(1f)
                                    .fillMaxHeight()
                                    .padding(10.dp)
                                    .clip(RoundedCornerShape(10.dp)),
                                contentScale = ContentScale.Crop
                            )

                            // Modifier order matters here: the outer 15 dp padding insets the
                            // panel, the clip and background paint the translucent panel, and the
                            // inner 5 dp padding keeps the text off its edges.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(15.dp)
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(Color.Gray.copy(alpha = 0.7f))
                                    .padding(5.dp)
                                    .align(Alignment.BottomStart),
                                verticalArrangement = Arrangement.spacedBy(5.dp),
                                horizontalAlignment = Alignment.Start
                            ) {

                                Text(
                                    text = group.name,
                                    color = colorResource(R.color.textColor),
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center

                                )

                                // The row has a fixed height of 30 dp and holds one item that
                                // delegates all the language display to languageItem.
                                LazyRow(
                                    modifier = Modifier
                                        .height(30.dp)
                                        .fillMaxWidth()
                                        .padding(horizontal = 0.dp, vertical = 0.dp),
                                    horizontalArrangement = Arrangement.spacedBy(10.dp)

                                ) {

                                    item {
                                        languageItem(gvm, group, langs)
                                    }

                                }

                                // The status is shown through toString. An enum value shows its
                                // constant name, and a null status shows the text null, because
                                // Kotlin's toString on a null receiver returns that string.
                                Text(
                                    text = group.status.toString(),
                                    color = colorResource(R.color.textColor),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center
                                )

                            }

                        }

                    } else {

                        // With no photo, this is the same grey square as the loading placeholder,
                        // but it holds the error drawable instead of a spinner.
                        val modifier = Modifier
                            .padding(10.dp)
                            .aspectRatio(1f)
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(10.dp))
                            .background(Color.Gray.copy(alpha = 0.7f))

                        Box(
                            modifier = modifier
                        ) {

                            Icon(
                                painter = painterResource(R.drawable.error),
                                contentDescription = "",
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .size(ButtonDefaults.IconSize * 3),
                                tint = colorResource(R.color.colorPrimary)
                            )

                        }

                    }
                }
            }

            // A failed load shows the same error square as a missing photo, so the two cases look
            // identical here.
            StateSimpleLoad.error -> {

                val modifier = Modifier
                    .padding(10.dp)
                    .aspectRatio(1f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color.Gray.copy(alpha = 0.7f))

                Box(
                    modifier = modifier
                ) {

                    Icon(
                        painter = painterResource(R.drawable.error),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(ButtonDefaults.IconSize * 3),
                        tint = colorResource(R.color.colorPrimary)
                    )

                }

            }

            else -> {}
        }

        // The info list fills the height left under the photo slot and has no bottom padding, so
        // it runs to the row's lower edge.
        LazyColumn(
            modifier = Modifier
                .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 0.dp)
                .fillMaxHeight()
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(Color.Gray.copy(alpha = 0.7f)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // groupInfoItem is composed in every load state, including loading and error, and it
            // receives gr even when gr is null.
            item {
                groupInfoItem(gvm, gr)
            }

        }

    }

}

/**
 * GroupBnt composable function displays the group button panel.
 * It shows different buttons based on the user's role in the group and the group's status.
 *
 * @param gvm GroupViewModel instance managing group-related data.
 */
@Composable
fun GroupBnt(
    gvm: GroupViewModel
) {

    // This is read once per composition, and the role and status checks below use the same group
    // object.
    val group = gvm.currentGroup

    // group buttons
    Row(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The buttons depend first on the load state and then on the user's role_user_group.
        when (gvm.loadingGroupById) {
            StateSimpleLoad.isLoading -> {
                Box(
                    modifier = Modifier.fillMaxHeight().fillMaxWidth()
                ) {

                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = colorResource(R.color.colorPrimary)
                    )

                }

            }

            // A loaded state with a null group shows no buttons.
            StateSimpleLoad.loaded -> {

                group?.let { gr ->

                    when (gr.role_user_group) {

                        // Organizers get settings and invite buttons but no quit button.
                        RoleUserEvent.organizer -> {

                            // button setting
                            BntSetting(gvm, gr.id)

                            // button invitation
                            BntInvit(gvm, gr.id)

                        }

                        // Co-organizers get the organizer buttons plus a quit button, through
                        // BntCancelParticip.
                        RoleUserEvent.co_organizer -> {

                            // button setting
                            BntSetting(gvm, gr.id)

                            // button invitation
                            BntInvit(gvm, gr.id)

                            // BUTTON : quit
                            BntCancelParticip(gvm, gr.id)

                        }

                        // Invited users choose between accepting and rejecting. The 70 and 45
                        // passed to BntProfilWithText are the same in every call in this panel,
                        // and only the colour, icon, label and action change.
                        RoleUserEvent.invited -> {

                            // button accept
                            BntProfilWithText(
                                70,
                                45,
                                R.color.green,
                                R.drawable.check_circle,
                                R.string.event_accept_invit
                            ) {

                                // accept invitation
                                gvm.getGroupAcceptInvite(gr.id)

                            }

                            // button reject
                            BntProfilWithText(
                                70,
                                45,
                                R.color.cancelColor,
                                R.drawable.cancel,
                                R.string.bnt_leave_room
                            ) {

                                // reject invitation
                                gvm.getGroupRejectInvite(gr.id)

                            }

                        }

                        // A user with a pending request can only cancel it, through
                        // postGroupParticipateCancel.
                        RoleUserEvent.request -> {

                            // button pour annuler la demande
                            BntProfilWithText(
                                70,
                                45,
                                R.color.cancelColor,
                                R.drawable.cancel,
                                R.string.event_cancel_request
                            ) {

                                // cancel request participation
                                gvm.postGroupParticipateCancel(gr.id)

                            }

                        }

                        // Participants always get settings and quit, and they get invite only in
                        // public_ groups. Example: a participant of a restricted group sees two
                        // buttons, and one of a public_ group sees three.
                        RoleUserEvent.participant -> {

                            // button setting
                            BntSetting(gvm, gr.id)

                            // BUTTON : quit
                            BntCancelParticip(gvm, gr.id)

                            if (gr.status == EventStatus.public_) {
                                // button invitation
                                BntInvit(gvm, gr.id)
                            }

                        }

                        // Users with no role can act only in restricted and public_ groups. Both
                        // call postGroupParticipate and differ only in the label, and private_ or
                        // null status shows no button.
                        RoleUserEvent.none -> {

                            when (gr.status) {

                                // restricted
                                EventStatus.restricted -> {

                                    // button pour participer
                                    BntProfilWithText(
                                        70,
                                        45,
                                        R.color.colorPrimary,
                                        R.drawable.person,
                                        R.string.event_setting_request
                                    ) {

                                        // request participation
                                        gvm.postGroupParticipate(gr.id)

                                    }

                                }

                                // public
                                EventStatus.public_ -> {

                                    // button pour participer
                                    BntProfilWithText(
                                        70,
                                        45,
                                        R.color.colorPrimary,
                                        R.drawable.person,
                                        R.string.join
                                    ) {

                                        // request participation
                                        gvm.postGroupParticipate(gr.id)

                                    }

                                }

                                else -> {}

                            }

                        }

                        else -> {}

                    }

                }

            }

            // A failed load replaces the whole button row with a centered error icon.
            StateSimpleLoad.error -> {

                Box(
                    modifier = Modifier.fillMaxHeight().fillMaxWidth()
                ) {

                    Icon(
                        painter = painterResource(R.drawable.error),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(ButtonDefaults.IconSize * 3),
                        tint = colorResource(R.color.colorPrimary)
                    )

                }

            }

            else -> {}
        }

    }

}
