package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.model.StateSimpleLoad
import com.cyranex.socialblank.model.UserEventDataModel
import com.cyranex.socialblank.viewmodel.EventViewModel

/**
 * FlowRow is part of the experimental layout API, so the opt-in is required here.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun EventParticipant(evm : EventViewModel)
{
    val event  = evm.currentEvent
    // The JSON strings are parsed again on every recomposition because the results are not
    // remembered.
    val gson = Gson()
    // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson builds
    // ParticipantModel objects instead of untyped maps.
    val typeCoOrga = object : TypeToken<ArrayList<ParticipantModel?>?>(){}.type
    // A null JSON string yields an empty list, so a loaded section with no data draws no chips.
    val listCoOrga: ArrayList<ParticipantModel> =
        if (evm.coOrganizer== null) ArrayList() else gson.fromJson(evm.coOrganizer,typeCoOrga)
    val typeParticipant = object : TypeToken<ArrayList<ParticipantModel?>?>(){}.type
    val listParticipant: ArrayList<ParticipantModel> =
        if (evm.participant== null) ArrayList() else gson.fromJson(evm.participant,typeParticipant)
    // The column takes 90% of the parent width.
    Column(modifier = Modifier.fillMaxWidth(0.9f), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {

        Text(text = stringResource(id = R.string.event_setting_part), modifier = Modifier.padding(start = 10.dp), color = colorResource(
            id = R.color.textColor
        ), fontSize = 20.sp, fontWeight = FontWeight.Bold)
        // Chips wrap onto new lines as needed. The order of the three blocks below fixes the
        // display order: organizer, then co-organizers, then participants.
        FlowRow(modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(
                color = colorResource(
                    id = R.color.otherButtonColor
                )
            )
            .padding(15.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalArrangement = Arrangement.spacedBy(7.dp)){
            // Organizer, co-organizers and participants each follow their own load state, so one
            // section can show an error chip while the others still render. States other than
            // these three render nothing.
            when (evm.loadingEventById) {
                StateSimpleLoad.loaded -> {
                    // A loaded state with no current event is shown as an error rather than an
                    // empty slot.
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

            when (evm.loadingListCoOrganizer) {
                StateSimpleLoad.loaded -> {
                    if (listCoOrga != null) {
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
            when (evm.loadingListParticipant) {
                StateSimpleLoad.loaded -> {
                    if (listParticipant != null) {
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
