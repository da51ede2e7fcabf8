/*
 * Renders the detail screen for one event with Jetpack Compose. It reads everything from an
 * EventViewModel and hands the chat over to a ChatEventGroupViewModel. EventDetail draws a two-tab
 * header: the Info tab stacks the picture, action buttons, participants, description and dates in
 * a LazyColumn, and the Chat tab configures the chat view model from the current event before
 * showing the chat. Each section switches on a StateSimpleLoad value held by the view model
 * (loadingEventById for most, with separate ones for the participant count, co-organizers and
 * participants), so each part shows a spinner, an error icon or its content independently. Taps go
 * to MainNav for navigation and to view-model calls for joining, leaving, answering invitations
 * and reporting.
 */
package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.EventStatus
import com.cyranex.socialblank.model.StateSimpleLoad
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.ChatEventGroup.ChatEventGroupPrivate
import com.cyranex.socialblank.view.Group.CustomTabRowGroupEvent
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel
import com.cyranex.socialblank.viewmodel.EventViewModel
import com.cyranex.socialblank.viewmodel.TypeObjectOpen
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.cyranex.socialblank.utils.Constants
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.ButtonDefaults
import com.cyranex.socialblank.controller.BntProfilWithText
import com.cyranex.socialblank.model.RoleUserEvent
import androidx.compose.ui.res.stringResource
import com.cyranex.socialblank.view.OtherUserSectionloading
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.model.UserEventDataModel
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text as M3Text
import androidx.compose.ui.graphics.Color
import com.cyranex.socialblank.controller.AsyncImageWithCircularShape

// ─── Écran : détail d'un event ─────────────────────────────────────────────
@Composable
fun EventDetail(evm: EventViewModel, cegvm: ChatEventGroupViewModel) {
    // The context is passed down to the report handlers and to processListsForPushNotif when the
    // chat tab is configured.
    val context = LocalContext.current
    // Index 0 selects Info and 1 selects Chat, matching the order of the tabs list below; remember
    // keeps the choice across recompositions.
    val tabIndex = remember { mutableStateOf(0) }
    val tabs = listOf("Info", "Chat")
    var showPopUpChat by remember { mutableStateOf(false) }
    // Set to true by the header's report button. While true, the confirmation pop-up below is
    // composed, and both validate and dismiss set it back to false, so the pop-up closes whichever
    // way the user answers.
    var showPopUpReport by remember { mutableStateOf(false) }

    if (showPopUpReport) {
        // On validate, the report is sent for whatever event the view model holds at that moment,
        // together with EventDetailReportAlert and EventDetailErrorToast built from the current
        // context.
        Utils.popUpDefault(
            R.string.bnt_report_chat_room,
            R.string.bnt_validate,
            validate = {
                evm.report(evm.currentEvent, EventDetailReportAlert(context), EventDetailErrorToast(context))
                showPopUpReport = false
            },
            onDismiss = {
                showPopUpReport = false
            }
        )
    }

    Column(modifier = Modifier
        .fillMaxWidth()) {
        // This state is remembered with loaded and never reassigned in this function, so the tab
        // row receives loaded whatever the view model's own loadingEventById says.
        val loadingEventById by remember { mutableStateOf<StateSimpleLoad>(StateSimpleLoad.loaded) }
        // Remembered across recompositions; once it is set to true it stays true for as long as
        // this composition lives.
        val clicked = remember { mutableStateOf(false) }

        CustomTabRowGroupEvent(
            tabs = tabs,
            selectedIndex = tabIndex.value,
            onTabSelected = { tabIndex.value = it },
            loadingEventById, onBackClick = {
                // Guards against navigating back twice on repeated taps
                if (!clicked.value) { clicked.value = true; MainNav.goBack() }
            },
            onReportClick = { showPopUpReport = true },

            )

        // The background picture is the first child of the Box, so the tab content and pop-ups are
        // drawn over it; Crop fills the whole area while keeping the picture's aspect ratio.
        Box(modifier = Modifier.background(colorResource(id = R.color.background))) {
            Image(
                painter = painterResource(R.drawable.background_chat),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // The access message pop-up is composed while showPopUpChat is true, and its dismissal
            // clears the flag.
            if (showPopUpChat) {
                Utils.popUpDefaultMsgOnly(
                    R.string.group_alert_acces_chat,
                    onDismiss = { showPopUpChat = false }
                )
            }
            // Any index other than 0 or 1 draws nothing over the background.
            when (tabIndex.value) {
                // ─── Onglet Info ───────────────────────────────────────────────
                0 -> {
                    // Each section is its own item. spacedBy adds 10dp between items, so the 10dp
                    // spacer at the top plus one 10dp gap puts the picture 20dp below the tab row,
                    // and the same happens at the bottom.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        item { Spacer(modifier = Modifier.height(10.dp)) }
                        item { EventPicName(evm) }
                        item { EventButton(evm) }
                        item { EventParticipant(evm) }
                        item { EventDescription(evm) }
                        item { EventDateStart(evm) }
                        item { EventDateEnd(evm) }
                        item { Spacer(modifier = Modifier.height(10.dp)) }
                    }
                }

                // ─── Onglet Chat ───────────────────────────────────────────────
                1 -> {
                    // The chat is only set up once the event is loaded; while loading or on error,
                    // only the background picture shows in this tab.
                    when (evm.loadingEventById) {
                        StateSimpleLoad.isLoading -> {}

                        StateSimpleLoad.loaded -> {
                            val currentEvent = evm.currentEvent
                            // The local copy lets the event's fields be used as non-null below;
                            // its status is still read again from evm.
                            if (currentEvent != null) {
                                // public_/restricted and private_/null all open the chat the same way.
                                when (evm.currentEvent?.status) {
                                    EventStatus.public_,
                                    EventStatus.restricted -> {
                                        // This call sits directly in composition, so it runs again
                                        // each time this branch recomposes, and it runs before
                                        // ChatEventGroupPrivate reads cegvm. The event id, the
                                        // viewer's role, the name and the push-notification lists
                                        // all come from the current event.
                                        cegvm.SetOpenChatEventGroup(
                                            currentEvent.id,
                                            TypeObjectOpen.event,
                                            currentEvent.role_user_event,
                                            currentEvent.name, evm.processListsForPushNotif(context)
                                        )
                                        ChatEventGroupPrivate(cegvm)
                                    }

                                    // Any status not listed in these two branches falls into else
                                    // and shows nothing.
                                    EventStatus.private_,
                                    null -> {
                                        cegvm.SetOpenChatEventGroup(
                                            currentEvent.id,
                                            TypeObjectOpen.event,
                                            currentEvent.role_user_event,
                                            currentEvent.name, evm.processListsForPushNotif(context)
                                        )
                                        ChatEventGroupPrivate(cegvm)
                                    }

                                    else -> {}
                                }
                            }
                        }

                        else -> {}
                    }
                }

                else -> {}
            }
        }
    }
}

// Event picture with status and participant count laid over it, followed by the event name.
@Composable
fun EventPicName(evm:EventViewModel){
    // The event is read once per composition of this section; the loading flags and the
    // participant count are read from evm where they are used.
    val event=evm.currentEvent
    val langFr: Constants.itemSpokenLang = Constants.itemSpokenLang.fr
    val langEn: Constants.itemSpokenLang = Constants.itemSpokenLang.en
    val langEs: Constants.itemSpokenLang = Constants.itemSpokenLang.es
    val langDe: Constants.itemSpokenLang = Constants.itemSpokenLang.de
    val langIt: Constants.itemSpokenLang = Constants.itemSpokenLang.it
    val langPt: Constants.itemSpokenLang = Constants.itemSpokenLang.pt
    // The 90% width matches the other Info sections, so their edges line up in the list.
    Column(
        modifier=Modifier.fillMaxWidth(0.9f),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        Alignment.Start
    ){
        // Only loaded draws the event. Error and loading draw a square, rounded placeholder of the
        // same shape, so the list does not jump when the state changes.
        when(evm.loadingEventById){
            StateSimpleLoad.loaded->{
                // `!==` is reference inequality; compared with null it behaves the same as `!=`.
                if (event!==null){
                    // When there is no photo, the whole overlaid box is skipped, so the status
                    // badge and participant count are not shown either; only the name below
                    // remains.
                    if (!event.photo.isNullOrEmpty()){
                        Box(
                            modifier=Modifier,
                            contentAlignment = Alignment.TopStart
                        ){
                            // aspectRatio(1f) on a full-width image makes a square; Crop fills it
                            // and the 20dp clip rounds the corners.
                            AsyncImage(
                                model=event.photo,
                                contentDescription = null,
                                modifier=Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(1f)
                                    .clip(RoundedCornerShape(20.dp)),
                                contentScale = ContentScale.Crop
                            )

                            // align(BottomCenter) overrides the Box's TopStart alignment for this
                            // child, pinning the overlay to the bottom of the image with 10dp
                            // insets.
                            Column(
                                modifier= Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.BottomCenter)
                                    .padding(bottom = 10.dp)
                                    .padding(horizontal = 10.dp),
                                verticalArrangement = Arrangement.spacedBy(5.dp),
                                Alignment.Start
                            ){

                                // SpaceBetween pushes the status badge to the left edge and the
                                // participant count to the right edge.
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ){
                                    // The badge text is the status value's toString(), shown on a
                                    // background at 0.7 alpha so the photo shows through.
                                    Text(
                                        text= event.status.toString(),
                                        modifier=Modifier
                                            .clip(RoundedCornerShape(10.dp))
                                            .background(colorResource(R.color.otherButtonColor).copy(0.7f))
                                            .padding(10.dp),
                                        color = colorResource(R.color.textColor),
                                        fontSize = 20.sp,
                                        fontWeight = FontWeight.Bold,
                                        textAlign = TextAlign.Center
                                    )

                                    Row(
                                        modifier=Modifier
                                            .clip(RoundedCornerShape(10.dp))
                                            .background(colorResource(R.color.otherButtonColor).copy(0.7f))
                                            .padding(10.dp),
                                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {

                                        Icon(
                                            painter=painterResource(R.drawable.group),
                                            contentDescription = "participant",
                                            modifier=Modifier.size(25.dp),
                                            tint=colorResource(R.color.textColor)
                                        )

                                        // The count has its own loading flag, separate from the
                                        // event's. Error is drawn the same as loading, as a small
                                        // 20dp spinner, so a failed count never shows a number.
                                        when(evm.loadingNbParticiapant){
                                            StateSimpleLoad.loaded->{
                                                Text(
                                                    text=evm.nbParticipant.toString(),
                                                    color = colorResource(R.color.textColor),
                                                    fontSize = 20.sp,
                                                    fontWeight = FontWeight.Bold,
                                                    textAlign = TextAlign.Center
                                                )
                                            }
                                            StateSimpleLoad.error,StateSimpleLoad.isLoading->{
                                                CircularProgressIndicator(
                                                    modifier = Modifier.size(20.dp),
                                                    color = colorResource(R.color.colorPrimary)
                                                )
                                            }
                                            else->{}
                                        }

                                    }
                                }


                            }
                        }

                        // The name sits under the picture with 10dp start padding and is drawn
                        // even when the photo block was skipped.
                        Text(
                            text=event.name,
                            modifier=Modifier.padding(start = 10.dp),
                            color = colorResource(R.color.textColor),
                            fontSize = 30.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }

            // Error placeholder: the same square as the photo, with a 70dp error icon centred on
            // it.
            StateSimpleLoad.error->{
                Box(
                    modifier=Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(20.dp))
                        .background(colorResource(R.color.otherButtonColor).copy(0.6f)),
                    contentAlignment = Alignment.TopStart
                ){
                    Icon(
                        painter=painterResource(R.drawable.error_circle),
                        contentDescription = "error",
                        modifier=Modifier
                            .size(70.dp)
                            .align(Alignment.Center),
                        tint = colorResource(R.color.colorPrimary)
                    )
                }
            }

            // Loading placeholder: the same square, with a 100dp spinner centred on it.
            StateSimpleLoad.isLoading->{
                Box(
                    modifier=Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(20.dp))
                        .background(colorResource(R.color.otherButtonColor).copy(0.6f)),
                    contentAlignment = Alignment.TopStart
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(100.dp),
                        color = colorResource(R.color.colorPrimary)
                    )
                }
            }

            else->{}
        }
    }
}

// Draws the action buttons for an event according to its loading state,
// the viewer's role in it and its status.
@Composable
fun EventButton(evm: EventViewModel){
    // The event is read once; the button handlers below capture this value and use its id when
    // they are tapped.
    val currentEvent = evm.currentEvent
    // SpaceEvenly spreads whatever number of buttons the viewer's role produces across the rounded
    // bar, from none up to three.
    Row(
        modifier= Modifier
            .fillMaxWidth(0.9f)
            .clip(RoundedCornerShape(20.dp))
            .background(colorResource(R.color.otherButtonColor))
            .padding(15.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        when(evm.loadingEventById){
            StateSimpleLoad.loaded -> {
                if(currentEvent != null){
                    // The viewer's role picks the set of buttons. For example, an organizer sees
                    // two (settings and invite), while a co-organizer sees three because leaving
                    // is added.
                    when(currentEvent.role_user_event){
                        // Organizers get settings and invite but no button to cancel their own
                        // participation.
                        RoleUserEvent.organizer -> {
                            BntSetting(evm = evm, id = currentEvent.id)
                            BntInvit(evm=evm, eventId = currentEvent.id)
                        }
                        RoleUserEvent.co_organizer -> {
                            BntSetting(evm = evm, id = currentEvent.id)
                            BntInvit(evm=evm, eventId = currentEvent.id)
                            BntCancelParticip(evm=evm, eventId = currentEvent.id)
                        }
                        // Invited users answer the invitation: the first button calls
                        // getEventAcceptInvite, and the second, labelled with the leave-room
                        // string, calls getEventRejectInvite.
                        RoleUserEvent.invited -> {
                            BntProfilWithText(
                                sizeBnt = 70,
                                sizeIcon = 45,
                                idColorIcon = R.color.green,
                                idIcon = R.drawable.check_circle,
                                idText = R.string.event_accept_invit,
                                onClick = { evm.getEventAcceptInvite(eventId = currentEvent.id) })
                            BntProfilWithText(
                                sizeBnt = 70,
                                sizeIcon = 45,
                                idColorIcon = R.color.cancelColor,
                                idIcon = R.drawable.cancel,
                                idText = R.string.bnt_leave_room,
                                onClick = { evm.getEventRejectInvite(eventId = currentEvent.id) })
                        }
                        // A pending request can only be withdrawn, through
                        // postEventParticipateCancel.
                        RoleUserEvent.request -> {
                            BntProfilWithText(
                                sizeBnt = 70,
                                sizeIcon = 45,
                                idColorIcon = R.color.cancelColor,
                                idIcon = R.drawable.cancel,
                                idText = R.string.event_cancel_request,
                                onClick = { evm.postEventParticipateCancel(eventId = currentEvent.id) })
                        }
                        // Participants can invite others only when the event is public_. For
                        // example, a participant of a restricted event sees just settings and
                        // cancel.
                        RoleUserEvent.participant -> {
                            BntSetting(evm = evm, id = currentEvent.id)
                            BntCancelParticip(evm=evm, eventId = currentEvent.id)
                            if(currentEvent.status == EventStatus.public_){
                                BntInvit(evm=evm, eventId = currentEvent.id)
                            }
                        }
                        // Users with no role can ask to take part. restricted and public_ both
                        // call postEventParticipate and differ only in the label (request versus
                        // join); any other status, such as private_, leaves the bar empty.
                        RoleUserEvent.none -> {
                            when(currentEvent.status){
                                EventStatus.restricted -> {
                                    BntProfilWithText(
                                        sizeBnt = 70,
                                        sizeIcon = 45,
                                        idColorIcon = R.color.colorPrimary,
                                        idIcon = R.drawable.person,
                                        idText = R.string.event_setting_request,
                                        onClick = {
                                            evm.postEventParticipate(eventId = currentEvent.id)
                                        }
                                    )
                                }
                                EventStatus.public_ -> {
                                    BntProfilWithText(
                                        sizeBnt = 70,
                                        sizeIcon = 45,
                                        idColorIcon = R.color.colorPrimary,
                                        idIcon = R.drawable.person,
                                        idText = R.string.join,
                                        onClick = {
                                            evm.postEventParticipate(eventId = currentEvent.id)
                                        }
                                    )
                                }
                                else -> {}
                            }
                        }
                        else -> {}
                    }
                }
            }
            // On error the bar shows only an error icon three times the Material button icon size.
            StateSimpleLoad.error -> {
                Box(
                    modifier = Modifier.fillMaxHeight().fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ){
                    Icon(
                        painter = painterResource(R.drawable.error),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(ButtonDefaults.IconSize * 3),
                        tint = colorResource(R.color.colorPrimary))
                }
            }
            // While the event loads, the bar shows only a centred spinner.
            StateSimpleLoad.isLoading -> {
                Box(
                    modifier = Modifier.fillMaxHeight().fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ){
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color =  colorResource(R.color.colorPrimary)
                    )
                }
            }
            else -> {}
        }
    }
}

// Shows the "description" title and, depending on the loading state, the event's
// description (or a placeholder when it is empty), an error icon or a loading section.
@Composable
fun EventDescription(evm: EventViewModel) {
    // The event is read once per composition; it is only used in the loaded branch.
    val currentEvent = evm.currentEvent

    Column(
        modifier = Modifier.fillMaxWidth(0.9f),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {

        // The heading is drawn in every state, so the section keeps its title while loading or
        // after an error.
        Text(
            text = stringResource(id = R.string.description),
            modifier = Modifier.padding(start = 10.dp),
            color = colorResource(id = R.color.textColor),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )


        when(evm.loadingEventById){
            StateSimpleLoad.isLoading -> {
                // OtherUserSectionloading is the shared loading placeholder, also used by the date
                // sections.
                OtherUserSectionloading()
            }
            StateSimpleLoad.error -> {
                // On error, a 20dp spacer comes before the icon, leaving a gap below the heading.
                Spacer(modifier = Modifier.height(20.dp))
                Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.TopStart) {
                    Icon(
                        painter = painterResource(id = R.drawable.error), contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(ButtonDefaults.IconSize * 3),
                        tint = colorResource(id = R.color.colorPrimary)
                    )
                }
            }
            StateSimpleLoad.loaded -> {
                // In the loaded state the rounded box is always drawn; if the event is null, it
                // stays empty.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(20.dp))
                        .background(colorResource(id = R.color.otherButtonColor))
                        .padding(15.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    currentEvent?.let { event ->
                        val description = event.description
                        // A null or empty description shows the empty-description string centred
                        // in the box; otherwise the real text is placed at the top start.
                        if (description.isNullOrEmpty()) Text(
                            text = stringResource(
                                id = R.string.empty_description
                            ), modifier = Modifier.align(Alignment.Center),
                            color = colorResource(id = R.color.textColor),
                            fontSize = 15.sp,
                        ) else Text(
                            text = description, modifier = Modifier.align(Alignment.TopStart),
                            color = colorResource(id = R.color.textColor),
                            fontSize = 15.sp,
                        )
                    }
                }
            }
            else -> {}
        }
    }
}

/**
 * FlowRow is an experimental layout API, which is why this opt-in is needed. The section lists the
 * organizer, co-organizers and participants as tiles under one heading.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun EventParticipant(evm : EventViewModel)
{
    val event  = evm.currentEvent
    // The two lists are parsed from JSON text held by the view model each time this section
    // composes.
    val gson = Gson()
    // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson builds
    // ParticipantModel elements instead of generic maps.
    val typeCoOrga = object : TypeToken<ArrayList<ParticipantModel?>?>(){}.type
    // A null coOrganizer string gives an empty list, so a loaded state with no data draws no
    // co-organizer tiles.
    val listCoOrga: ArrayList<ParticipantModel> =
        if (evm.coOrganizer== null) ArrayList() else gson.fromJson(evm.coOrganizer,typeCoOrga)
    val typeParticipant = object : TypeToken<ArrayList<ParticipantModel?>?>(){}.type
    // The participants follow the same rule as the co-organizers: null text gives an empty list.
    val listParticipant: ArrayList<ParticipantModel> =
        if (evm.participant== null) ArrayList() else gson.fromJson(evm.participant,typeParticipant)
    Column(modifier = Modifier.fillMaxWidth(0.9f), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {

        Text(text = stringResource(id = R.string.event_setting_part), modifier = Modifier.padding(start = 10.dp), color = colorResource(
            id = R.color.textColor
        ), fontSize = 20.sp, fontWeight = FontWeight.Bold)
        // FlowRow wraps the tiles onto new lines as the width fills up, spacing rows 7dp apart.
        // The tiles always appear in this order: the organizer, then co-organizers, then
        // participants.
        FlowRow(modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(
                color = colorResource(
                    id = R.color.otherButtonColor
                )
            )
            .padding(15.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalArrangement = Arrangement.spacedBy(7.dp)){
            // The organizer tile follows the event's own loading state; a loaded state with a null
            // event shows the error tile in its place.
            when (evm.loadingEventById) {
                StateSimpleLoad.loaded -> {
                    if (event != null) {
                        EventUserOrgaMiniView(participant = event.organizer)
                    } else {
                        EventDetailUserErrorView()
                    }
                }
                StateSimpleLoad.error -> {
                    EventDetailUserErrorView()
                }
                StateSimpleLoad.isLoading -> {
                    EventDetailUserLoadView()
                }
                else -> {

                }
            }

            // The co-organizer group has its own flag. Error or loading shows a single tile for
            // the whole group, not one per person.
            when (evm.loadingListCoOrganizer) {
                StateSimpleLoad.loaded -> {
                    if (listCoOrga != null) {
                        // One tile is drawn per parsed co-organizer, in the order of the JSON
                        // array.
                        listCoOrga.forEach { part ->
                            EventUserCoOrgaMiniView(participant = part )
                        }
                    }
                }
                StateSimpleLoad.error -> {
                    EventDetailUserErrorView()
                }
                StateSimpleLoad.isLoading -> {
                    EventDetailUserLoadView()
                }
                else -> {

                }
            }
            // Participants use the same per-group pattern, driven by loadingListParticipant.
            when (evm.loadingListParticipant) {
                StateSimpleLoad.loaded -> {
                    if (listParticipant != null) {
                        // One tile is drawn per parsed participant, in the order of the JSON
                        // array.
                        listParticipant.forEach { part ->
                            EventUserMiniView(participant = part )
                        }
                    }
                }
                StateSimpleLoad.error -> {
                    EventDetailUserErrorView()
                }
                StateSimpleLoad.isLoading -> {
                    EventDetailUserLoadView()
                }
                else -> {

                }
            }

        }

        
    }

}

@Composable
fun JoinButton(){

}
@Composable
fun LeaveButton(){

}
@Composable
fun OrganizerButton(){

}
@Composable
fun SettingButton(){

}

// Draws the start-date heading and, depending on the load state of the event,
// the date box, a loading placeholder or an error icon.
@Composable
fun EventDateStart(evm: EventViewModel) {
    // The event is read once; only the loaded branch uses it.
    val currentEvent = evm.currentEvent
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxWidth(0.9f)
    ) {
        // The heading is drawn in every state, above whichever body the loading state selects.
        Text(
            text = stringResource(id = R.string.event_date_start),
            fontSize = 20.sp,
            color = colorResource(
                id = R.color.textColor
            ),
            modifier = Modifier.padding(start = 10.dp),
            fontWeight = FontWeight.Bold
        )
        // The body follows the event's loading state: loading shows the shared placeholder, loaded
        // shows the date box, and error shows an icon.
        when (evm.loadingEventById) {
            StateSimpleLoad.isLoading -> {
                OtherUserSectionloading()
            }

            StateSimpleLoad.loaded -> {
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(20.dp))
                        .background(colorResource(id = R.color.otherButtonColor))
                        .padding(15.dp)
                ) {
                    // A loaded event with no start date shows an empty string inside the box.
                    // Otherwise Utils.showDate formats the date, and the result is shown in bold
                    // 14sp text.
                    if (currentEvent != null) {
                                    Text(
                                        text = if(currentEvent.date_start==null) "" else Utils.showDate(currentEvent.date_start!!,true),
                                        fontSize = 14.sp,
                                        color = colorResource(
                                            id = R.color.textColor
                                        ),
                                        textAlign = TextAlign.Center,
                                        fontWeight = FontWeight.Bold
                                    )
                    }
                }
            }
            StateSimpleLoad.error -> {
                // As in the description section, a 20dp spacer separates the heading from the
                // error icon.
                Spacer(modifier = Modifier.height(20.dp))
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier.fillMaxHeight()
                ) {
                    Icon(
                        painter = painterResource(R.drawable.error),
                        contentDescription = "",
                        tint = colorResource(id = R.color.colorPrimary),
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(ButtonDefaults.IconSize * 3)
                    )
                }
            }
            else -> {

            }
        }
    }
}

// End-date section of the event detail screen: a heading and a body that
// depends on the event's loading state.

@Composable
fun EventDateEnd(evm:EventViewModel){


        // The event is read once at the start; only the loaded branch uses it.
        val evcu=evm.currentEvent

        Column(   modifier = Modifier.fillMaxWidth(0.9f),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start) {
            Text(
                modifier=Modifier.padding(start = 10.dp),
                text = stringResource(R.string.event_date_end),
                color = colorResource(id = R.color.textColor), fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            // The branches are in a different order from EventDateStart, but each state draws the
            // same kind of body.
            when (evm.loadingEventById) {

                StateSimpleLoad.error -> {


                    Spacer(modifier = Modifier.height(20.dp))
                    Box(
                        modifier = Modifier.fillMaxHeight(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.error),
                            contentDescription = "",
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(Dp(ButtonDefaults.IconSize.value * 3)),
                            tint = colorResource(id = R.color.colorPrimary)
                        )
                    }
                }

                StateSimpleLoad.isLoading -> {

                    // The shared loading placeholder keeps this section the same shape as the
                    // description and start-date sections while the event loads.
                    OtherUserSectionloading()

                }

                StateSimpleLoad.loaded -> {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(20.dp))
                            .background(colorResource(R.color.otherButtonColor))
                            .padding(15.dp), contentAlignment = Alignment.TopStart
                    ) {
                        // A null end date gives an empty string; otherwise Utils.showDate formats
                        // it with the same flag as the start date.
                        if (evcu != null) {
                            Text(
                                text = if (evcu.date_end == null) "" else Utils.showDate(evcu.date_end!!, true),
                                color = colorResource(id = R.color.textColor),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center
                            )
                        }

                    }

                }
                else->{

                }
            }

        }

}

/**
 * Part of the EventDetail screen: this section holds the composable that draws
 * the small card for one event participant, with their photo, a tappable
 * circle that opens their profile, and their name beneath it.
 */
@Composable
fun EventUserMiniView(participant: ParticipantModel) {
    // The 4dp padding matches the load and error tiles, so all participant-row tiles take the same
    // space in the FlowRow.
    Column (
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(5.dp),
        modifier = Modifier.padding(4.dp)
    )
    {
        Box()
        {
            // The 90dp photo is drawn first; a null photo is passed as an empty string.
            AsyncImageWithCircularShape(participant.user_photo ?: "", 90)
            // This transparent 90dp circle sits on top of the photo and takes the taps for the
            // whole avatar.
            Box(modifier = Modifier
                .width(90.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(Color.Transparent)
                .clickable {
                    // Tapping opens the user page for this participant's id through MainNav.
                    MainNav.displayUser(participant.id)
                }
            )
        }
        // The name is centred under the avatar in bold.
        M3Text(participant.user_name, textAlign = TextAlign.Center, color = colorResource(id = R.color.textColor), fontWeight = FontWeight.Bold)
    }
}

// Mini view of an event's co-organiser: a round tile that opens their profile,
// their photo centred over it, and their name below.
@Composable
fun EventUserCoOrgaMiniView(participant: ParticipantModel){
    Column (
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box (
            contentAlignment = Alignment.TopStart
        ){
            // The 90dp circle filled with colorPrimary3 is the tap target that opens the
            // co-organizer's profile.
            Box(
                modifier = Modifier
                    .width(90.dp)
                    .aspectRatio(1f)
                    .clip(CircleShape)
                    .background(colorResource(R.color.colorPrimary3))
                    .clickable{MainNav.displayUser(participant.id)}

            )
            Box(
                modifier = Modifier.align(Alignment.Center)
            ){
                // The 85dp photo is centred on the 90dp circle, leaving a (90 − 85) / 2 = 2.5dp
                // ring of colour on each side.
                AsyncImageWithCircularShape(participant.user_photo ?: "", 85)
            }

        }
        // The co-organizer's name is centred under the ringed avatar in bold.
        M3Text(text = participant.user_name, color = colorResource(R.color.textColor), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
    }

}

// Compact participant view: a circular avatar that opens the user's page when
// tapped, with the participant's name centred beneath it.

@Composable
fun EventUserOrgaMiniView(participant: UserEventDataModel){
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        Box() {
            // Same layout as the co-organizer tile, but the ring uses colorPrimary instead of
            // colorPrimary3, which sets the organizer apart. This takes a UserEventDataModel
            // rather than a ParticipantModel.
            Box(modifier = Modifier
                .width(90.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(colorResource(R.color.colorPrimary))
                .clickable {
                    MainNav.displayUser(participant.id)
                }) {

            }
            Box (modifier = Modifier.align(Alignment.Center)) {
                // As in the other tiles, an 85dp photo is centred over the 90dp circle, and a
                // missing photo is passed as an empty string.
                AsyncImageWithCircularShape(
                    url = participant.user_photo ?: "",
                    height = 85
                )
            }
        }

        // The name is put into a string template before it is shown, centred in bold under the
        // avatar.
        M3Text(
            text = "${participant.user_name}",
            color = colorResource(R.color.textColor),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Placeholder tile for the FlowRow while a group loads. It uses the same 90dp circle and 4dp
 * padding as a real tile, so it fills one tile's slot.
 */
@Composable
fun EventDetailUserLoadView(){
    Column(
        Modifier
            .padding(4.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            Modifier
                .width(90.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(Color.Gray.copy(0.7f)),
            contentAlignment = Alignment.TopStart,
        ){
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center) , color = colorResource(
                id = R.color.colorPrimary
            )
            )

        }
        // The label is the literal text "Load", not a string resource.
        M3Text("Load" ,color= colorResource(id=R.color.textColor), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center )
    }

}

/**
 * Placeholder tile for a failed group. It has the same 90dp grey circle as the loading tile, with
 * an error icon instead of a spinner.
 */
@Composable
fun EventDetailUserErrorView(){
    Column(
        Modifier
            .padding(4.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            Modifier
                .width(90.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(Color.Gray.copy(0.7f)),
            contentAlignment = Alignment.TopStart,
        ){
            // The icon is three times the Material button icon size and is centred in the grey
            // circle.
            Icon(painterResource(id = R.drawable.error) ,"" , modifier = Modifier
                .align(
                    Alignment.Center
                )
                .size(ButtonDefaults.IconSize * 3) , tint = colorResource(
                id = R.color.colorPrimary
            )
            )

        }
        // The label is the literal text "Error", not a string resource.
        M3Text("Error" ,color= colorResource(id=R.color.textColor), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center )
    }

}
