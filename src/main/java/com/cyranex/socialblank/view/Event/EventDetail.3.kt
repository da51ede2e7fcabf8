package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.BntProfilWithText
import com.cyranex.socialblank.model.EventStatus
import com.cyranex.socialblank.model.RoleUserEvent
import com.cyranex.socialblank.model.StateSimpleLoad
import com.cyranex.socialblank.viewmodel.EventViewModel

// Draws the action buttons for an event according to its loading state,
// the viewer's role in it and its status.
@Composable
fun EventButton(evm: EventViewModel){
    // Read into a local val so the null check below smart-casts it, and every click lambda keeps
    // this same event.
    val currentEvent = evm.currentEvent
    Row(
        modifier= Modifier
            .fillMaxWidth(0.9f)
            .clip(RoundedCornerShape(20.dp))
            .background(colorResource(R.color.otherButtonColor))
            .padding(15.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Buttons appear only once loading has finished with a non-null event. Any other load
        // state not listed draws an empty row.
        when(evm.loadingEventById){
            StateSimpleLoad.loaded -> {
                // A loaded state with no event draws an empty row rather than failing.
                if(currentEvent != null){
                    when(currentEvent.role_user_event){
                        RoleUserEvent.organizer -> {
                            BntSetting(evm = evm, id = currentEvent.id)
                            BntInvit(evm=evm, eventId = currentEvent.id)
                        }
                        RoleUserEvent.co_organizer -> {
                            BntSetting(evm = evm, id = currentEvent.id)
                            BntInvit(evm=evm, eventId = currentEvent.id)
                            // This is the only difference from the organizer branch: a
                            // co-organizer can also leave the event.
                            BntCancelParticip(evm=evm, eventId = currentEvent.id)
                        }
                        RoleUserEvent.invited -> {
                            BntProfilWithText(
                                sizeBnt = 70,
                                sizeIcon = 45,
                                idColorIcon = R.color.green,
                                idIcon = R.drawable.check_circle,
                                idText = R.string.event_accept_invit,
                                onClick = { evm.getEventAcceptInvite(eventId = currentEvent.id) })
                            // Rejecting an invitation reuses the leave-room label and the cancel
                            // styling.
                            BntProfilWithText(
                                sizeBnt = 70,
                                sizeIcon = 45,
                                idColorIcon = R.color.cancelColor,
                                idIcon = R.drawable.cancel,
                                idText = R.string.bnt_leave_room,
                                onClick = { evm.getEventRejectInvite(eventId = currentEvent.id) })
                        }
                        // With a pending request, the only action offered is to cancel it.
                        RoleUserEvent.request -> {
                            BntProfilWithText(
                                sizeBnt = 70,
                                sizeIcon = 45,
                                idColorIcon = R.color.cancelColor,
                                idIcon = R.drawable.cancel,
                                idText = R.string.event_cancel_request,
                                onClick = { evm.postEventParticipateCancel(eventId = currentEvent.id) })
                        }
                        RoleUserEvent.participant -> {
                            BntSetting(evm = evm, id = currentEvent.id)
                            BntCancelParticip(evm=evm, eventId = currentEvent.id)
                            // Participants get the invite button only on public events. Organizers
                            // and co-organizers always get it.
                            if(currentEvent.status == EventStatus.public_){
                                BntInvit(evm=evm, eventId = currentEvent.id)
                            }
                        }
                        // Both statuses call the same postEventParticipate and differ only in
                        // label: a request for restricted events, join for public ones. Any other
                        // status shows no button.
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
            StateSimpleLoad.error -> {
                // The Box fills the row so the icon can be centred. The align(Center) on the icon
                // overrides the TopStart default.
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
