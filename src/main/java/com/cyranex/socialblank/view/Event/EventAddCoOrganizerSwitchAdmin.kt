/*
 * Two Compose screens let the user pick co-organizers and choose a new organizer for the current
 * event, working from participant lists that EventViewModel holds as JSON strings. Each screen
 * decodes those strings with Gson, filters out people who already hold the role, and shows one
 * card per remaining participant with a checkbox. The cards write the selection back into the view
 * model (newCoOrganizers or newAdmin), and the header's check icon later reads that shared state
 * to call putAllCoOrganizer or postEventNewOrganizer before MainNav.goBack(). Cards must therefore
 * update the view model before confirm is tapped, since the screen itself keeps no copy of the
 * selection.
 */
package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.viewmodel.EventViewModel

/**
 * Shows the participants who are not yet co-organizers and lets the user tick any number of them.
 */
@Composable
fun EventAddCoOrganizer(evm:EventViewModel) {
    val gson = Gson()
    // Gson cannot see generic element types at runtime, so the anonymous TypeToken subclass
    // carries the full ArrayList<ParticipantModel> type for fromJson.
    val userType = object : TypeToken<ArrayList<ParticipantModel?>?>() {}.type
    // A null participant string gives an empty list, which leads to the empty-state image and a
    // list with zero rows.
    val participants = if (evm.participant == null) ArrayList() else gson.fromJson<ArrayList<ParticipantModel>>(evm.participant, userType)
    // Null here means no co-organizer JSON at all, and both filters below treat that as excluding
    // nobody.
    val coOrganizer = if (evm.coOrganizer == null) null else Gson().fromJson<ArrayList<ParticipantModel>>(evm.coOrganizer, object : TypeToken<ArrayList<ParticipantModel>?>() {}.type)
    // Remembered across recompositions so that a second tap on back cannot call goBack again while
    // the first navigation is still in progress.
    var hasClicked by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.arrow_back),
                contentDescription = "",
                modifier = Modifier
                    .padding(15.dp)
                    .size(ButtonDefaults.IconSize * 2)
                    .clickable {
                        if (!hasClicked) {
                            hasClicked = true
                            MainNav.goBack()
                        }
                    },
                tint = colorResource(id = R.color.colorPrimary)
            )
            Icon(
                painter = painterResource(id = R.drawable.check_circle),
                contentDescription = "",
                modifier = Modifier
                    .padding(15.dp)
                    .size(ButtonDefaults.IconSize * 2)
                    .clickable {
                        // The view model is called only when at least one card is currently
                        // ticked, and the screen navigates back either way. currentEvent?.id may
                        // be passed as null.
                        if (evm.newCoOrganizers.isNotEmpty())
                            evm.putAllCoOrganizer(evm.currentEvent?.id)
                        MainNav.goBack()
                    },
                tint = colorResource(id = R.color.colorPrimary)
            )
        }

        Box(contentAlignment = Alignment.TopStart) {
            // The check uses the unfiltered list, so the image appears only when there are no
            // participants at all. It is drawn first in the Box, so the LazyColumn sits on top of
            // it.
            if (participants.isEmpty()) {
                Image(
                    painter = painterResource(id = R.drawable.no_friends),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
            LazyColumn(
                modifier = Modifier
                    .padding(horizontal = 5.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // only participants who are not co-organizers yet
                items(participants
                    .filter {
                        // A participant is kept when no co-organizer shares its id. For example,
                        // participant ids 1, 2, 3 with co-organizer [2] give a count of 2.
                        coOrganizer == null || !coOrganizer.any { co -> co.id == it.id }
                    }
                    .size
                ) { index ->
                    AddCoOrganizerCard(
                        evm,
                        participants.filter {
                            // The same predicate is run again for each row, so index 0 maps to id
                            // 1 and index 1 to id 3. Both filters must stay identical, or the
                            // count and the lookup fall out of step.
                            coOrganizer == null || !coOrganizer.any { co -> co.id == it.id }
                        }[index]
                    )
                }
            }
        }
    }
}

/**
 * One row for a participant, with a checkbox that adds the participant to or removes them from
 * evm.newCoOrganizers.
 */
@Composable
fun AddCoOrganizerCard(
    avm : EventViewModel,
    participant : ParticipantModel
) {
    // Starts unticked every time the card enters composition, whatever newCoOrganizers already
    // holds.
    var checked by remember {
        mutableStateOf(false)
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(5.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A non-empty photo URL is loaded by Coil's AsyncImage. Null or empty falls back
                // to the bundled placeholder, with the same 50dp circular crop.
                if(!participant.user_photo.isNullOrEmpty()) {
                    AsyncImage(
                        model = participant.user_photo,
                        contentDescription = null,
                        modifier = Modifier
                            .width(50.dp)
                            .aspectRatio(1f)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                }
                else {
                    Image(
                        painter = painterResource(id = R.drawable.placeholder),
                        contentDescription = "",
                        modifier = Modifier
                            .width(50.dp)
                            .aspectRatio(1f)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                }
                Text(
                    text = participant.user_name,
                    color = colorResource(id = R.color.textColor)
                )
            }

            // Only the local state changes here. The LaunchedEffect below copies the change into
            // the view model.
            Checkbox(
                checked = checked,
                onCheckedChange = { checked = it },
                colors = CheckboxDefaults.colors(colorResource(id = R.color.colorPrimary), colorResource(id = R.color.textColor))
            )
        }
    }

    // Keyed on checked, so this runs on first composition (with false) and again on each toggle,
    // replacing the list rather than mutating it. For example, with [A], ticking B gives [A, B]
    // and unticking A gives [B]. The first run removes this participant, so a card that leaves and
    // re-enters composition drops its earlier selection.
    LaunchedEffect(checked) {
        if (checked)
            avm.newCoOrganizers = avm.newCoOrganizers + listOf(participant)
        else
            avm.newCoOrganizers = avm.newCoOrganizers.filterNot { it?.id == participant.id }
    }
}

/**
 * Shows every participant except the current organizer and lets the user pick one of them as the
 * new organizer.
 */
@Composable
fun EventSwitchOrganizer(avm : EventViewModel) {
    val gson = Gson()
    val userType = object : TypeToken<ArrayList<ParticipantModel?>?>() {}.type
    val participants = if (avm.participant == null) ArrayList() else gson.fromJson<ArrayList<ParticipantModel>>(avm.participant, userType)

    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // Same double-tap guard as the co-organizer screen, remembered inside the Column scope.
        var hasClicked by remember { mutableStateOf(false) }
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.arrow_back),
                contentDescription = "",
                modifier = Modifier
                    .padding(15.dp)
                    .size(ButtonDefaults.IconSize * 2)
                    .clickable {
                        if (!hasClicked) {
                            hasClicked = true
                            MainNav.goBack()
                        }
                    },
                tint = colorResource(id = R.color.colorPrimary)
            )
            Icon(
                painter = painterResource(id = R.drawable.check_circle),
                contentDescription = "",
                modifier = Modifier
                    .padding(15.dp)
                    .size(ButtonDefaults.IconSize * 2)
                    .clickable {
                        // The id is passed only when newAdmin is set; the !! read comes after that
                        // null check. With nothing chosen, the screen just navigates back.
                        if (avm.newAdmin != null)
                            avm.postEventNewOrganizer(
                                avm.currentEvent?.id,
                                avm.newAdmin!!.id
                            )

                        MainNav.goBack()
                    },
                tint = colorResource(id = R.color.colorPrimary)
            )
        }

        Box(contentAlignment = Alignment.TopStart) {
            if (participants.isEmpty()) {
                Image(
                    painter = painterResource(id = R.drawable.no_friends),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
            LazyColumn(
                modifier = Modifier
                    .padding(horizontal = 5.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // everyone except the current organizer
                items(participants
                    .filter {
                        // When the event has no organizer, nobody is excluded. Otherwise, with
                        // organizer id 7 and participants 5, 7, 9, the list shows 5 and 9.
                        avm.currentEvent?.organizer == null || it.id != avm.currentEvent?.organizer?.id
                    }
                    .size
                ) { index ->
                    SwitchOrganizerCard(
                        avm,
                        participants.filter {
                            avm.currentEvent?.organizer == null || it.id != avm.currentEvent?.organizer?.id
                        }[index]
                    )
                }
            }
        }
    }
}

/**
 * One selectable row for a participant. Selection is single-choice because every card writes to
 * the one shared avm.newAdmin field.
 */
@Composable
fun SwitchOrganizerCard(
    avm : EventViewModel,
    participant : ParticipantModel
) {
    // Each card starts ticked only if it is the current newAdmin; the tick is kept across
    // recompositions by remember.
    var checked by remember {
        mutableStateOf(avm.newAdmin?.id == participant.id)
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(5.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checkbox in this row is shown ticked only while the local flag is set and newAdmin
        // still has this id. So after ticking A and then B, A's local flag stays true, but its
        // computed value is false because newAdmin now holds B.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Same image choice as AddCoOrganizerCard: the remote photo when a URL is present,
                // otherwise the placeholder drawable.
                if (!participant.user_photo.isNullOrEmpty()) {
                    AsyncImage(
                        model = participant.user_photo,
                        contentDescription = null,
                        modifier = Modifier
                            .width(50.dp)
                            .aspectRatio(1f)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Image(
                        painter = painterResource(id = R.drawable.placeholder),
                        contentDescription = "",
                        modifier = Modifier
                            .width(50.dp)
                            .aspectRatio(1f)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                }
                // The name is shown as given, with no fallback when it is empty.
                Text(
                    text = participant.user_name,
                    color = colorResource(id = R.color.textColor)
                )
            }

            // Ticking sets newAdmin to this participant; unticking clears it only if it is this
            // participant. The confirm button posts only a non-null newAdmin.
            Checkbox(
                checked = checked && avm.newAdmin?.id == participant.id,
                onCheckedChange = {
                    checked = it
                    if (it)
                        avm.newAdmin = participant
                    else if (avm.newAdmin?.id == participant.id)
                        avm.newAdmin = null
                },
                colors = CheckboxDefaults.colors(colorResource(id = R.color.colorPrimary), colorResource(id = R.color.textColor))
            )
        }
    }

}
