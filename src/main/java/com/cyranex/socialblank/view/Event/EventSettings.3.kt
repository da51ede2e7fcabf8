package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.model.RoleUserEvent
import com.cyranex.socialblank.model.StateSimpleLoad
import com.cyranex.socialblank.viewmodel.EventViewModel

@Composable
fun TabEventParticipant(evm: EventViewModel){
    val currentEvent = evm.currentEvent
    val gson = Gson()
    // The TypeToken keeps the element type that generics would otherwise erase, so Gson builds
    // ParticipantModel objects instead of plain maps.
    val listType = object: TypeToken<ArrayList<ParticipantModel>>(){}.type
    // A null participant string gives an empty list. The JSON is parsed again on every
    // recomposition.
    val listFriends: ArrayList<ParticipantModel> = if(evm.participant == null) {
        arrayListOf()
    }else{
        gson.fromJson(evm.participant, listType)
    }

    LazyVerticalGrid(
        columns = GridCells.Adaptive(80.dp),
        contentPadding = PaddingValues(10.dp),
    ) {
        // Only organizers and co-organizers get the header. A null event or any other role shows
        // none.
        when(currentEvent?.role_user_event){
            RoleUserEvent.organizer, RoleUserEvent.co_organizer ->{
                item{
                    with(EventSettingsParticipantAddItem(evm)) { Content() }
                }
            }
            else -> {}
        }
        // Any other load state adds nothing to the grid.
        when(evm.loadingListParticipant){
            StateSimpleLoad.isLoading ->{
                item {
                    EventDetailUserLoadView()
                }
            }
            StateSimpleLoad.loaded -> {
                // A loaded but empty list adds no cells, so only the header (if any) is shown.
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

@Composable
fun TabEventRequest(evm: EventViewModel){
    val gson = Gson()
    val listType = object: TypeToken<ArrayList<ParticipantModel>>(){}.type
    // A null requested string gives an empty list.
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

@Composable
fun EventUserBntAdd(
    evm: EventViewModel
){
    Column(
        modifier = Modifier.padding(4.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        // A 100dp width with aspect ratio 1 makes a square, which the clip turns into a circle.
        Box(
            modifier = Modifier
                .width(100.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(Color.Gray.copy(0.7f))
                .clickable {
                    // Opens the invite screen, then starts fetching the friends it lists.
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
