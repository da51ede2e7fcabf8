/*
 * Builds the event management screen in Compose: a list area on the left showing one of four tabs,
 * and a column of tab buttons plus a new-event button on the right, with a back arrow and title
 * laid over the top. The selected tab lives in `evm.activeTabEvent`; each tab button sets it and
 * calls that tab's reset method on the view model. Each tab composable decodes JSON strings held
 * by the view model into lists with Gson on every recomposition and renders them as cards in a
 * `LazyColumn`. Below the cards is a footer chosen by the tab's `StateLoad` value; the `enable`
 * footer calls the next load as soon as it is composed. Tapping a card image calls `getEvent` and
 * sets `otherPageOpen`, which hands control to the event detail page.
 */
package com.cyranex.socialblank.view.Event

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
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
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
import com.cyranex.socialblank.model.EventModel
import com.cyranex.socialblank.model.EventModelInvitation
import com.cyranex.socialblank.model.LogEvent
import com.cyranex.socialblank.model.StateLoad
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.EventViewModel

/**
 * Root screen; only `evm` drives what is shown, so any change to `activeTabEvent` or to the list
 * strings recomposes the matching tab.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun EventManagerView(evm: EventViewModel) {
    val scope = rememberCoroutineScope()
    val modalSheetState =
        rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    // A `Box` stacks its children, so the header box declared after the `Row` is drawn on top of
    // the row's top edge instead of pushing it down.
    Box()
    {
        Row(
            modifier = Modifier
                .fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The list column takes 72% of the row width. The next column's `fillMaxWidth()` then
            // fills only what is left; on a 400dp-wide screen that gives 288dp to the list and
            // 112dp to the buttons.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(0.72f),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            )
            {
                // Picks the list for the active tab. A value matching none of the four cases
                // leaves the list area empty rather than failing.
                when (evm.activeTabEvent) {
                    tabActiveEventManager.allEvent -> { EventInComing(evm) }
                    tabActiveEventManager.myEvent -> { EventAdminGesture(evm) }
                    tabActiveEventManager.myPartcipation -> { EventParticipGesture(evm) }
                    tabActiveEventManager.invitationAndRequest -> { EventRequestAndInvitGesture(evm) }
                    else -> {}
                }
            }
            // `SpaceEvenly` spreads two children over the full height: the group of four tab
            // buttons and the separate new-event button.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Each tab button uses `colorPrimary` only while its own tab is active and
                    // `subtextColor` otherwise. The click sets the tab first, then calls the reset
                    // method that belongs to that same tab; the four buttons keep this pairing one
                    // to one.
                    BntProfilWithText(
                        70, 45,
                        if (evm.activeTabEvent == tabActiveEventManager.myPartcipation) R.color.colorPrimary else R.color.subtextColor,
                        R.drawable.list_check, R.string.my_particip_manag
                    ) {
                        evm.activeTabEvent = tabActiveEventManager.myPartcipation
                        evm.resetEventParticipate()
                    }
                    BntProfilWithText(
                        70, 45,
                        if (evm.activeTabEvent == tabActiveEventManager.invitationAndRequest) R.color.colorPrimary else R.color.subtextColor,
                        R.drawable.history, R.string.invit_and_request_manag
                    ) {
                        evm.activeTabEvent = tabActiveEventManager.invitationAndRequest
                        evm.resetEventRequestAndInvitation()
                    }
                    BntProfilWithText(
                        70, 45,
                        if (evm.activeTabEvent == tabActiveEventManager.myEvent) R.color.colorPrimary else R.color.subtextColor,
                        R.drawable.list, R.string.my_event_manag
                    ) {
                        evm.activeTabEvent = tabActiveEventManager.myEvent
                        evm.resetEventAdmin()
                    }
                    BntProfilWithText(
                        70, 45,
                        if (evm.activeTabEvent == tabActiveEventManager.allEvent) R.color.colorPrimary else R.color.subtextColor,
                        R.drawable.calendar, R.string.all
                    ) {
                        evm.activeTabEvent = tabActiveEventManager.allEvent
                        evm.resetEventInComingData()
                    }
                }
                // Not a tab, so its colour never changes; it shares `newEventClick` with the
                // empty-state card in the admin tab.
                BntProfilWithText(
                    70, 45,
                    R.color.colorPrimary,
                    R.drawable.new_event_bnt, R.string.title_new_event
                ) { newEventClick() }
            }
        }
        // Header row aligned to the top centre of the outer `Box`: the back icon sits at the start
        // and the title is centred across the full width.
        Box(
            modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter)
        )
        {
            // Prevents navigating back more than once on repeated taps
            val hasClicked = remember { mutableStateOf(false) }
            // The back icon has an empty content description. The click calls `MainNav.goBack`
            // only while `hasClicked` is false.
            Icon(painter = painterResource(id = R.drawable.arrow_back), "", modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(15.dp)
                .size(ButtonDefaults.IconSize * 2)
                .clickable(onClick = {
                    if (!hasClicked.value)
                    {
                        // Set before navigating, so a second tap that reaches this lambda while
                        // the screen is still shown sees `true` and does nothing.
                        hasClicked.value = true
                        MainNav.goBack()
                    }
                }), tint = colorResource(
                id = R.color.colorPrimary
            ))
            Text(
                text = stringResource(id = R.string.title_manag_event),
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(id = R.color.textColor),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold)
        }
    }
}
/**
 * Tab listing all events as `LogEvent` cards from the JSON string `evm.eventInComingData`. A null
 * string gives an empty list, so only the title and the footer show.
 */
@Composable
fun EventInComing(evm: EventViewModel) {
    val gson  = Gson()
    // The anonymous `TypeToken` subclass keeps the generic argument at runtime, so Gson builds
    // `LogEvent` objects instead of generic maps.
    val itemType = object : TypeToken<ArrayList<LogEvent>>() {}.type
    val list: ArrayList<LogEvent> = if (evm.eventInComingData == null) ArrayList()
    else gson.fromJson(evm.eventInComingData, itemType)
    LazyColumn(
        modifier = Modifier
            .padding(start = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        item {
            Text(
                text = stringResource(id = R.string.manag_all_event),
                color = colorResource(
                    id = R.color.colorPrimary
                ),
                fontSize = 20.sp, fontWeight = FontWeight.Medium
            )
        }
        // Cards are indexed by position; the footer after them puts the loader or message below
        // the loaded cards rather than in place of them.
        items(list.size) { index -> CardEventInComming(evm, list[index]) }
        // `loadedAll` and any other state fall into `else` and add no footer, which ends the list.
        when(evm.stateEventInComing){
            StateLoad.enable -> item { EventInComingEnabled(evm) }
            StateLoad.isLoading -> item { Loader() }
            StateLoad.noData -> item { Item_NoData() }
            StateLoad.error -> item { Item_Error() }
            else -> {}
        }
    }
}
/**
 * Tab for events the user runs, decoded from two JSON strings into an organizer list and a
 * co-organizer list; both reuse one `TypeToken` since both hold `EventModel`.
 */
@Composable
fun EventAdminGesture(evm: EventViewModel) {
    val gson  = Gson()
    val itemType = object : TypeToken<ArrayList<EventModel>>() {}.type
    val organizedEvents: ArrayList<EventModel> = if (evm.organizeEvents == null) ArrayList()
    else gson.fromJson(evm.organizeEvents, itemType)
    val coOrganizedEvents: ArrayList<EventModel> = if (evm.coOrganizeEvents == null) ArrayList()
    else gson.fromJson(evm.coOrganizeEvents, itemType)
    LazyColumn(
        modifier = Modifier
            .padding(start = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        item {
            Text(
                text = stringResource(id = R.string.my_event_manag),
                color = colorResource(
                    id = R.color.colorPrimary
                ),
                fontSize = 20.sp, fontWeight = FontWeight.Medium
            )
        }
        // The create-event placeholder needs both lists empty and the state `loadedAll`. While
        // loading, or when only one list is empty, it stays hidden.
        if (organizedEvents.isEmpty() && coOrganizedEvents.isEmpty()  && evm.stateEventsAdmin == StateLoad.loadedAll)
            item { CardNoDataEventCreate() }
        // Section headings appear only for non-empty lists, so when one organizedEvents is empty it leaves no
        // heading without cards.
        if (organizedEvents.size > 0) item {
            Text(
                text = stringResource(id = R.string.organizer),
                color = colorResource(
                    id = R.color.textColor
                ),
                fontSize = 20.sp, fontWeight = FontWeight.Medium
            )
        }
        items(organizedEvents.size) { index -> CardEventManager(evm, organizedEvents[index]) }
        if (coOrganizedEvents.size > 0) item {
            Text(
                text = stringResource(id = R.string.co_organizer),
                color = colorResource(
                    id = R.color.textColor
                ),
                fontSize = 20.sp, fontWeight = FontWeight.Medium
            )
        }
        // Co-organizer cards follow their own heading and come after all organizer cards; both
        // groups share `CardEventManager`.
        items(coOrganizedEvents.size) { index -> CardEventManager(evm, coOrganizedEvents[index]) }

        // One footer serves both lists, since a single state, `stateEventsAdmin`, covers them.
        when(evm.stateEventsAdmin){
            StateLoad.enable -> item { EventAdminEnabled(evm) }
            StateLoad.isLoading -> item { Loader() }
            StateLoad.noData -> item { Item_NoData() }
            StateLoad.error -> item { Item_Error() }
            else -> {}
        }
    }
}
/**
 * Participation tab: `EventModel` cards decoded from `evm.eventParticipate`, with a null string
 * treated as no events.
 */
@Composable
fun EventParticipGesture(evm: EventViewModel) {
    val gson  = Gson()
    val itemType = object : TypeToken<ArrayList<EventModel>>() {}.type
    val list: ArrayList<EventModel> = if (evm.eventParticipate == null) ArrayList()
    else gson.fromJson(evm.eventParticipate, itemType)
    LazyColumn(
        modifier = Modifier
            .padding(start = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        item {
            Text(
                text = stringResource(id = R.string.my_particip_manag),
                color = colorResource(
                    id = R.color.colorPrimary
                ),
                fontSize = 20.sp, fontWeight = FontWeight.Medium
            )
        }
        items(list.size) { index -> CardEventManager(evm, list[index]) }
        // When nothing was found and loading is complete, this shows a card that sends the user to
        // the all-events tab instead of a blank list.
        if (list.isEmpty() && evm.stateEventParticipate == StateLoad.loadedAll)
            item { CardNoDataEventPublic(evm) }
        when(evm.stateEventParticipate){
            StateLoad.enable -> item { EventParticipEnabled(evm) }
            StateLoad.isLoading -> item { Loader() }
            StateLoad.noData -> item { Item_NoData() }
            StateLoad.error -> item { Item_Error() }
            else -> {}
        }
    }
}
/**
 * Invitations and requests tab: two lists of `EventModelInvitation` decoded from separate JSON
 * strings and shown under their own headings. The boolean passed to each card picks its action
 * buttons.
 */
@Composable
fun EventRequestAndInvitGesture(evm: EventViewModel) {
    val gson  = Gson()
    val itemType = object : TypeToken<ArrayList<EventModelInvitation>>() {}.type
    val invitations: ArrayList<EventModelInvitation> = if (evm.eventInvited == null) ArrayList()
    else gson.fromJson(evm.eventInvited, itemType)
    val myRequests: ArrayList<EventModelInvitation> = if (evm.eventMyRequest == null) ArrayList()
    else gson.fromJson(evm.eventMyRequest, itemType)
    LazyColumn(
        modifier = Modifier
            .padding(start = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        item {
            Text(
                text = stringResource(id = R.string.request_and_invit),
                color = colorResource(
                    id = R.color.colorPrimary
                ),
                fontSize = 20.sp, fontWeight = FontWeight.Medium
            )
        }
        // Same empty rule as the admin tab: both lists empty and state `loadedAll`. The
        // placeholder offered here leads to public events rather than to creating one.
        if (invitations.isEmpty() && myRequests.isEmpty() && evm.stateEventRequestAndInvitation == StateLoad.loadedAll)
            item { CardNoDataEventPublic(evm) }
        if (invitations.size > 0) item {
            Text(
                text = stringResource(id = R.string.invitation),
                color = colorResource(
                    id = R.color.textColor
                ),
                fontSize = 20.sp, fontWeight = FontWeight.Medium
            )
        }
        // `true` marks these cards as invitations, which gives them accept and reject buttons.
        items(invitations.size) { index -> CardEventManagerInviteRequest(evm, invitations[index], true) }
        if (myRequests.size > 0) item {
            Text(
                text = stringResource(id = R.string.my_request),
                color = colorResource(
                    id = R.color.textColor
                ),
                fontSize = 20.sp, fontWeight = FontWeight.Medium
            )
        }
        // `false` marks these as the user's own requests, which gives them a cancel button only.
        items(myRequests.size) { index -> CardEventManagerInviteRequest(evm, myRequests[index], false) }
        // The footer follows `stateEventRequestAndInvitation`. The participation tab's `enable`
        // footer calls the same view model load method as this one.
        when(evm.stateEventRequestAndInvitation){
            StateLoad.enable -> item { EventRequestEnabled(evm) }
            StateLoad.isLoading -> item { Loader() }
            StateLoad.noData -> item { Item_NoData() }
            StateLoad.error -> item { Item_Error() }
            else -> {}
        }
    }
}
/**
 * Card for one `LogEvent`: a square, rounded image with a translucent gray caption box at the
 * bottom-left. A null event gets the placeholder drawable and an error text and cannot be clicked.
 */
@Composable
fun CardEventInComming(evm: EventViewModel, event: LogEvent?) {
    // The date is formatted before the null check, so `Utils.showDate` always gets a string; for a
    // null event it gets a fixed fallback timestamp whose result is never displayed.
    val strDate = Utils.showDate(if (event == null) "2023-03-16 12:00:00" else event.date)
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Inside the `Box`, the caption column is aligned to `BottomStart`, so it overlays the
        // lower part of the image rather than sitting below it.
        Box {
            if (event == null) {
                Image(
                    painter = painterResource(R.drawable.placeholder), "", modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(10.dp)), contentScale = ContentScale.Crop
                )
                Column(modifier = Modifier
                    .padding(5.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color.Gray.copy(alpha = 0.7f))
                    .padding(5.dp)
                    .align(Alignment.BottomStart), horizontalAlignment = Alignment.Start)
                {
                    Text(
                        text = stringResource(id = R.string.error_alert_block),
                        color = colorResource(id = R.color.textColor),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            } else {
                // Coil loads `event.photo` asynchronously, and `Crop` fills the 1:1 square. The
                // click requests the event by id and then raises `otherPageOpen`.
                AsyncImage(
                    model = event.photo,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(10.dp))
                        .clickable(onClick = {
                            evm.getEvent(event.id, true)
                            evm.otherPageOpen = true
                        }),
                    contentScale = ContentScale.Crop
                )
                // Padding before the clip and background insets the gray box 5dp from the image
                // edges; the padding after them insets the text 5dp inside the box.
                Column(modifier = Modifier
                    .padding(5.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color.Gray.copy(alpha = 0.7f))
                    .padding(5.dp)
                    .align(Alignment.BottomStart), horizontalAlignment = Alignment.Start) {
                    Text(
                        text = event.event_name,
                        color = colorResource(id = R.color.textColor),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    Text(
                        text = strDate,
                        color = colorResource(id = R.color.textColor),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
/**
 * Card for an `EventModel`, used by both the admin and participation tabs. It has the same layout
 * and null handling as `CardEventInComming`, but the caption shows the name, a start date and an
 * end date.
 */
@Composable
fun CardEventManager(avm: EventViewModel, model: EventModel?) {
    // The `?:` fallback keeps `showDate` from receiving null when the model is null or has no
    // date; the two dates are formatted separately.
    val startDate = Utils.showDate(model?.date_start ?: "2023-03-16 12:00:00")
    val endDate = Utils.showDate(model?.date_end ?: "2023-03-16 12:00:00")
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box {
            if (model == null) {
                Image(
                    painter = painterResource(R.drawable.placeholder), "", modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(10.dp)), contentScale = ContentScale.Crop
                )
                Column(modifier = Modifier
                    .padding(5.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color.Gray.copy(alpha = 0.7f))
                    .padding(5.dp)
                    .align(Alignment.BottomStart), horizontalAlignment = Alignment.Start)
                {
                    Text(
                        text = stringResource(id = R.string.error_alert_block),
                        color = colorResource(id = R.color.textColor),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            } else {
                // The click opens the event detail the same way as the incoming card: `getEvent`
                // with the model id, then `otherPageOpen`.
                AsyncImage(
                    model = model.photo,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(10.dp))
                        .clickable(onClick = {
                            avm.getEvent(model.id, true)
                            avm.otherPageOpen = true
                        }),
                    contentScale = ContentScale.Crop
                )
                Column(modifier = Modifier
                    .padding(5.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color.Gray.copy(alpha = 0.7f))
                    .padding(5.dp)
                    .align(Alignment.BottomStart), horizontalAlignment = Alignment.Start) {
                    Text(
                        text = model.name,
                        color = colorResource(id = R.color.textColor),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    Text(
                        text = startDate,
                        color = colorResource(id = R.color.textColor),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    Text(
                        text = endDate,
                        color = colorResource(id = R.color.textColor),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
/**
 * Card for an invitation or a request: the same image and caption layout as `CardEventManager`,
 * plus a row of round action buttons below it whose set depends on `isInvitation`.
 */
@Composable
fun CardEventManagerInviteRequest(avm: EventViewModel, invitation: EventModelInvitation?, isInvitation: Boolean) {
    // The fallback applies whether the invitation itself or just its date is null, so both
    // formatting calls always get a string.
    val startDate = Utils.showDate(invitation?.date_start ?: "2023-03-16 12:00:00")
    val endDate = Utils.showDate(invitation?.date_end ?: "2023-03-16 12:00:00")
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box {
            if (invitation == null) {
                Image(
                    painter = painterResource(R.drawable.placeholder), "", modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(10.dp)), contentScale = ContentScale.Crop
                )
                Column(modifier = Modifier
                    .padding(5.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color.Gray.copy(alpha = 0.7f))
                    .padding(5.dp)
                    .align(Alignment.BottomStart), horizontalAlignment = Alignment.Start)
                {
                    Text(
                        text = stringResource(id = R.string.error_alert_block),
                        color = colorResource(id = R.color.textColor),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            } else {
                // Tapping the image opens the event by the invitation's `id` through `getEvent`,
                // the same path the other cards use.
                AsyncImage(
                    model = invitation.photo,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(10.dp))
                        .clickable(onClick = {
                            avm.getEvent(invitation.id, true)
                            avm.otherPageOpen = true
                        }),
                    contentScale = ContentScale.Crop
                )
                Column(modifier = Modifier
                    .padding(5.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color.Gray.copy(alpha = 0.7f))
                    .padding(5.dp)
                    .align(Alignment.BottomStart), horizontalAlignment = Alignment.Start) {
                    Text(
                        text = invitation.name,
                        color = colorResource(id = R.color.textColor),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    Text(
                        text = startDate,
                        color = colorResource(id = R.color.textColor),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    Text(
                        text = endDate,
                        color = colorResource(id = R.color.textColor),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )

                }
            }
        }
        // With `isInvitation` true the row holds a green accept button and a reject button 50dp
        // apart; with false it holds a single cancel button.
        Row(
            modifier = Modifier.padding(top = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(50.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (isInvitation) {
                // Clip comes before size and background, so the 37dp green circle is also the
                // click area; the 2dp padding keeps the 30dp icon off the edge.
                Box(modifier = Modifier
                    .clip(CircleShape)
                    .size(37.dp)
                    .background(
                        colorResource(
                            id = R.color.green
                        )
                    )
                    .padding(2.dp)
                    .clickable {
                        // Uses `invitation?.id`, so a null invitation passes a null id to
                        // `getEventAcceptInvite` instead of throwing.
                        avm.getEventAcceptInvite(invitation?.id)
                    }) {
                    Icon(
                        painter = painterResource(R.drawable.check),
                        contentDescription = stringResource(R.string.event_accept_invit),
                        modifier = Modifier
                            .size(30.dp)
                            .align(
                                Alignment.Center
                            ),
                        tint = colorResource(id = R.color.textColor)
                    )
                }
                Box(modifier = Modifier
                    .clip(CircleShape)
                    .size(37.dp)
                    .background(
                        colorResource(
                            id = R.color.cancelColor
                        )
                    )
                    .padding(2.dp)
                    .clickable {
                        // The reject button differs from accept only in colour, icon, description
                        // and the call made; the id is passed the same nullable way.
                        avm.getEventRejectInvite(invitation?.id)
                    }) {
                    Icon(
                        painter = painterResource(R.drawable.xmark),
                        contentDescription = stringResource(R.string.event_refuse_invit),
                        modifier = Modifier
                            .size(30.dp)
                            .align(
                                Alignment.Center
                            ),
                        tint = colorResource(id = R.color.textColor)
                    )
                }
            }
            else
            {
                Box(modifier = Modifier
                    .clip(CircleShape)
                    .size(37.dp)
                    .background(
                        colorResource(
                            id = R.color.cancelColor
                        )
                    )
                    .padding(2.dp)
                    .clickable {
                        // For the user's own request, the only action calls
                        // `postEventParticipateCancel` with the request's id.
                        avm.postEventParticipateCancel(invitation?.id)
                    }) {
                    Icon(
                        painter = painterResource(R.drawable.xmark),
                        contentDescription = stringResource(R.string.event_cancel_participation),
                        modifier = Modifier
                            .size(30.dp)
                            .align(
                                Alignment.Center
                            ),
                        tint = colorResource(id = R.color.textColor)
                    )
                }
            }
        }
    }
}
/**
 * Empty-state card for the admin tab: a square, translucent gray, rounded box with the new-event
 * button centred in it. It needs no view model because `newEventClick` reaches one through
 * `MainNav`.
 */
@Composable
fun CardNoDataEventCreate() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .clip(
                RoundedCornerShape(10.dp)
            )
            .background(Color.Gray.copy(alpha = 0.4f))
    )
    {
        Box(modifier = Modifier.align(Alignment.Center)) {
            BntProfilWithText(
                70, 45,
                R.color.colorPrimary,
                R.drawable.new_event_bnt, R.string.title_new_event
            ) { newEventClick() }
        }
    }
}
/**
 * Empty-state card for the participation and the invitations tabs. Its button switches to the
 * all-events tab and resets that tab's data, the same steps as the tab's own button in the side
 * column.
 */
@Composable
fun CardNoDataEventPublic(evm: EventViewModel) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .clip(
                RoundedCornerShape(10.dp)
            )
            .background(Color.Gray.copy(alpha = 0.4f))
    )
    {
        Box(modifier = Modifier.align(Alignment.Center)) {
            BntProfilWithText(
                70, 45, R.color.colorPrimary,
                R.drawable.calendar, R.string.empty_event_public_bnt
            ) {
                evm.activeTabEvent = tabActiveEventManager.allEvent
                evm.resetEventInComingData()

            }
        }
    }
}

/**
 * Opens an empty new-event form.
 */
fun newEventClick() {
    // Resets the new-event form on `MainNav.evm` before navigating, so the form route opens on
    // reset state rather than on values left from an earlier entry.
    MainNav.evm.resetNewEvent()
    MainNav.navigate("newEventForm")
}

// Footers of the lists while their state is enable: coming into view loads the next part.
@Composable
fun EventInComingEnabled(evm: EventViewModel) = LoadOnShow { evm.GetEventInComingData {} }

/**
 * The admin tab's footer; when composed it loads through `GetEventAdmin`.
 */
@Composable
fun EventAdminEnabled(evm: EventViewModel) = LoadOnShow { evm.GetEventAdmin() }

/**
 * The participation footer and the request footer below both call
 * `GetEventParticipateRequestAndInivitation`.
 */
@Composable
fun EventParticipEnabled(evm: EventViewModel) = LoadOnShow { evm.GetEventParticipateRequestAndInivitation() }

@Composable
fun EventRequestEnabled(evm: EventViewModel) = LoadOnShow { evm.GetEventParticipateRequestAndInivitation() }

/**
 * The `Unit` key makes `LaunchedEffect` run `load` once each time this footer enters composition,
 * not on every recomposition. Example: scrolling to the end composes the footer and fires one
 * load. If the tab state moves to `isLoading` and later back to `enable`, this footer left
 * composition in between, so the new one fires its effect again. A spinner shows while the load
 * runs.
 */
@Composable
private fun LoadOnShow(load: () -> Unit) {
    LaunchedEffect(Unit) { load() }
    Loader()
}

@Composable
fun Loader() {
    // A 30dp spinner in `loadingColor`, used both as the `isLoading` footer and inside
    // `LoadOnShow`.
    CircularProgressIndicator(modifier = Modifier.size(30.dp), color = colorResource(R.color.loadingColor))
}

@Composable
fun Item_NoData() {
    // Footer for the `noData` state, drawn in `cancelColor`.
    Text(stringResource(R.string.no_data), fontSize = 15.sp, color = colorResource(R.color.cancelColor))
}

@Composable
fun Item_Error() {
    // Footer for the `error` state; it shows a message and starts no new load.
    Text(stringResource(R.string.error_load_data), fontSize = 15.sp, color = colorResource(R.color.cancelColor))
}
