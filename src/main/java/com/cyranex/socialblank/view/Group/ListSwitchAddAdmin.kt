/*
 * Builds two selection screens from a GroupViewModel: one for adding co-organizers and one for
 * handing the organizer role to a co-organizer. Each screen decodes JSON strings held in gvm
 * (participant, coOrganizer) into ParticipantModel lists with Gson on every composition, filters
 * them, and renders one card per remaining entry. Cards do not return values; they write the
 * user's picks into shared view-model fields (newCoOrganizers, newAdmin). The screen's confirm
 * icon reads those same fields, so the cards' writes must have happened before confirm is tapped.
 * Both confirm and back call MainNav.goBack().
 */
package com.cyranex.socialblank.view.Group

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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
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
import com.cyranex.socialblank.viewmodel.GroupViewModel

/**
 * Shows participants who are not yet co-organizers, lets several be ticked, and submits them
 * together on confirm.
 */
@Composable
fun EventAddCoOrganizerGroup(gvm: GroupViewModel){

    val gson = Gson()
    val type = object : TypeToken<ArrayList<ParticipantModel>>() {}.type
    // A null gvm.participant yields an empty list, which shows the no-friends image and no cards
    // rather than failing.
    val allParticipant : ArrayList<ParticipantModel> = if(gvm.participant == null){
        arrayListOf()
    }else{
        gson.fromJson(gvm.participant, type)
    }

    // Kept nullable on purpose: a null coOrganizer string means no co-organizers exist, so the
    // filter below excludes nobody.
    val coOrganizers : ArrayList<ParticipantModel>? = if(gvm.coOrganizer == null){
        null
    }else{
        gson.fromJson(gvm.coOrganizer, type)
    }

    Column (
        Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ){
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Remembered flag so repeated taps on the back icon call MainNav.goBack() at most once
            // while this state survives.
            val isClicked = remember { mutableStateOf(false) }

            Icon(
                painterResource(R.drawable.arrow_back),
                "",
                modifier = Modifier
                    .padding(15.dp)
                    .size(ButtonDefaults.IconSize * 2)
                    .clickable {
                        if (!isClicked.value){
                            isClicked.value = true
                            MainNav.goBack()
                        }
                    },
                tint = colorResource(R.color.colorPrimary)
            )

            Icon(
                painterResource(R.drawable.check_circle),
                "",
                modifier = Modifier
                    .padding(15.dp)
                    .size(ButtonDefaults.IconSize * 2)
                    .clickable {
                        // The submit call is skipped when nothing was ticked, but goBack runs
                        // either way, so confirming with no picks just leaves the screen.
                        if(gvm.newCoOrganizers.isNotEmpty()){
                            gvm.putAllCoOrganizer(gvm.currentGroup?.id)
                        }
                        MainNav.goBack()
                    },
                tint = colorResource(R.color.colorPrimary)
            )
        }

        // Box stacks its children, so the no-friends image is drawn underneath the list rather
        // than replacing it.
        Box(contentAlignment = Alignment.TopStart) {
            //image no friends
            if(allParticipant.isEmpty()) {
                Image(
                    painterResource(R.drawable.no_friends),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }

            LazyColumn (
                modifier = Modifier
                    .padding(horizontal = 5.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ){
                // Keeps participants whose id matches no co-organizer id. With a null co-organizer
                // list the ?: false makes the test false, so everyone is kept. Example:
                // participant ids 1, 2, 3 with co-organizer [2] gives 2 items (ids 1 and 3). The
                // same filter is evaluated again for each index, so both calls see the same lists
                // in one pass.
                items(allParticipant.filter { p -> !(coOrganizers?.any { it.id == p.id } ?: false) }.size){ index ->
                    AddCoOrganizerCardGroup(gvm, allParticipant.filter { p -> !(coOrganizers?.any { it.id == p.id } ?: false) }[index])
                }
            }
        }

    }
}

/**
 * One selectable row for a participant. Its ticked state is local, and the block at the end copies
 * it into gvm.newCoOrganizers.
 */
@Composable
fun AddCoOrganizerCardGroup(
    gvm: GroupViewModel, participant:ParticipantModel
    ){
    // Starts unticked on first composition, so a new card never adds itself to newCoOrganizers
    // until the user ticks it.
    val isChecked = remember { mutableStateOf(false) }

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
            ){
                // Loads the remote photo only when user_photo is non-null and non-empty. A null or
                // empty value falls back to the bundled placeholder.
                if(participant.user_photo?.isNotEmpty() == true && participant.user_photo != ""){
                    AsyncImage(
                        model = participant.user_photo,
                        contentDescription = null,
                        modifier = Modifier
                            .width(50.dp)
                            .aspectRatio(1f)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                }else{
                    Image(
                        painterResource(R.drawable.placeholder),
                        "",
                        modifier = Modifier
                            .width(50.dp)
                            .aspectRatio(1f)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                }
                Text(
                    participant.user_name,
                    color = colorResource(R.color.textColor)
                )
            }

            // The checkbox only flips local state. That change triggers recomposition, which runs
            // the sync block below.
            Checkbox(
                isChecked.value,
                { it ->
                    isChecked.value = it
                },
                colors = CheckboxDefaults.colors(colorResource(R.color.colorPrimary), colorResource(R.color.textColor)),
            )
        }
    }

    // Runs on every composition of this card and mirrors the checkbox into gvm: checked appends
    // this participant to newCoOrganizers once, unchecked removes every entry whose id matches.
    if(isChecked.value == true){
        // The none check keeps the list free of duplicates, even though this runs on every
        // recomposition while the box stays ticked.
        if(gvm.newCoOrganizers.none { it?.id == participant.id }) gvm.newCoOrganizers += listOf(participant)
    }else{
        gvm.newCoOrganizers = gvm.newCoOrganizers.filter { it?.id != participant.id }
    }
}

/**
 * Lists co-organizers other than the current organizer and lets one be chosen as the new
 * organizer, posted on confirm.
 */
@Composable
fun EventSwitchOrganizerGroup(gvm: GroupViewModel){

    val gson = Gson()
    val type = object : TypeToken<ArrayList<ParticipantModel>>() {}.type

    val coOrganizers : ArrayList<ParticipantModel>? = if(gvm.coOrganizer == null){
        null
    }else{
        gson.fromJson(gvm.coOrganizer, type)
    }

    Column (
        Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val isClicked = remember { mutableStateOf(false) }

            Icon(
                painterResource(R.drawable.arrow_back),
                "",
                modifier = Modifier
                    .padding(15.dp)
                    .size(ButtonDefaults.IconSize * 2)
                    .clickable {
                        // goBack is called before resetNewGroup, so the view model's new-group
                        // state is cleared on the way out of this screen.
                        MainNav.goBack()
                        gvm.resetNewGroup()
                    },
                tint = colorResource(R.color.colorPrimary)
            )

            Icon(
                painterResource(R.drawable.check_circle),
                "",
                modifier = Modifier
                    .padding(15.dp)
                    .size(ButtonDefaults.IconSize * 2)
                    .clickable {
                        // The organizer change is posted only when a card has set newAdmin. The !!
                        // relies on that check, and goBack runs regardless.
                        if(gvm.newAdmin != null){
                            gvm.postGroupNewOrganizer(gvm.currentGroup?.id, gvm.newAdmin!!.id)
                        }
                        MainNav.goBack()
                    },
                tint = colorResource(R.color.colorPrimary)
            )
        }

        Box(contentAlignment = Alignment.TopStart) {
            //image no friends
            if(coOrganizers?.isEmpty() == true) {
                Image(
                    painterResource(R.drawable.no_friends),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }

            LazyColumn (
                modifier = Modifier
                    .padding(horizontal = 5.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ){
                // Nothing is listed when coOrganizers is null.
                coOrganizers?.let {
                    // Keeps entries whose id differs from the current organizer's id. If
                    // currentGroup or organizer is null, the let yields null, and null != false is
                    // true, so every entry is kept. Example: co-organizer ids 4, 7 with organizer
                    // 7 gives 1 item (id 4).
                    items(it.filter { gvm.currentGroup?.organizer?.let { org -> it.id != org.id } != false }.size){ index ->
                        SwitchOrganizerCardGroup(gvm, coOrganizers.filter { gvm.currentGroup?.organizer?.let { org -> it.id != org.id } != false }[index])
                    }
                }
            }
        }

    }
}

/**
 * One selectable row for a co-organizer. Ticking it makes that co-organizer the pending new
 * organizer in gvm.newAdmin.
 */
@Composable
fun SwitchOrganizerCardGroup(gvm: GroupViewModel,participant: ParticipantModel){

    // Each card keeps its own flag, so two cards can both show ticked while newAdmin holds only
    // the most recently ticked one.
    val isChecked = remember { mutableStateOf(false) }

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
            ){
                if(participant.user_photo?.isNotEmpty() == true && participant.user_photo != ""){
                    AsyncImage(
                        model = participant.user_photo,
                        contentDescription = null,
                        modifier = Modifier
                            .width(50.dp)
                            .aspectRatio(1f)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                }else{
                    Image(
                        painterResource(R.drawable.placeholder),
                        "",
                        modifier = Modifier
                            .width(50.dp)
                            .aspectRatio(1f)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                }

                Text(
                    participant.user_name,
                    color = colorResource(R.color.textColor)
                )
            }

            Checkbox(
                isChecked.value,
                { it ->
                    isChecked.value = it
                },
                colors = CheckboxDefaults.colors(colorResource(R.color.colorPrimary), colorResource(R.color.textColor)),
            )
        }
    }

    // Runs when this card's checkbox changes: checked sets gvm.newAdmin to this participant,
    // unchecked sets it to null only if this participant is the one held.
    LaunchedEffect(isChecked.value) {
        // Example: ticking card A then card B leaves newAdmin = B. Unticking A afterwards leaves B
        // in place, because the id check fails for A.
        if(isChecked.value == true){
            gvm.newAdmin = participant
        }else if(gvm.newAdmin?.id == participant.id){
            gvm.newAdmin = null
        }
    }
}
