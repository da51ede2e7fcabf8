package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.model.RoleUserEvent
import com.cyranex.socialblank.model.StateSimpleLoad
import com.cyranex.socialblank.viewmodel.EventViewModel

// Admin tab of the event settings screen: the organizer, the co-organizers and their loading state.
@Composable
fun TabEventAdmin(evm: EventViewModel){
    val currentEvent = evm.currentEvent

    // The co-organizer JSON is decoded again on every recomposition of this tab.
    val gson = Gson()
    // The TypeToken subclass keeps the generic element type at runtime, so Gson builds
    // ParticipantModel entries rather than generic maps.
    val type1 = object : TypeToken<ArrayList<ParticipantModel>>() {}.type
    // A null JSON string gives an empty list; the parsed result stays nullable, so the loaded
    // branch checks isNullOrEmpty before reading it.
    val list: ArrayList<ParticipantModel>? = if(evm.coOrganizer == null) ArrayList() else{
        gson.fromJson(evm.coOrganizer, type1)
    }

    Column(modifier = Modifier
        .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // The organizer area takes 35% of the height, and the co-organizer column below fills what
        // remains.
        Box(modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.35f)
            ,contentAlignment = Alignment.TopStart){
            Box(modifier = Modifier.align(Alignment.Center),contentAlignment = Alignment.TopStart){
                Column(modifier = Modifier.padding(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(10.dp)) {

                    Text(text = "Organizer", fontSize = 20.sp, color = colorResource(
                        id = R.color.textColor), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
                    )

                    // Any other state draws nothing here.
                    when(evm.loadingEventById){
                        StateSimpleLoad.isLoading -> {
                            // The loading and error placeholders use the same 110dp circle, so the
                            // slot keeps its size when the state changes.
                            Box(modifier = Modifier
                                .width(110.dp)
                                .aspectRatio(1f,false)
                                .clip(CircleShape)
                                .background(Color.Gray.copy(0.7f))){
                                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center),
                                    color = colorResource(
                                        id = R.color.colorPrimary
                                    ))
                            }
                        }
                        StateSimpleLoad.loaded -> {
                            EventUserOrgaMiniSet(evm)
                        }
                        StateSimpleLoad.error -> {
                            Box(modifier = Modifier
                                .width(110.dp)
                                .aspectRatio(1f,false)
                                .clip(CircleShape)
                                .background(Color.Gray.copy(0.7f))){
                                Icon(painter = painterResource(id = R.drawable.error),
                                    contentDescription = "", modifier = Modifier
                                        .align(Alignment.Center)
                                        .size(ButtonDefaults.IconSize * 3),
                                    tint = colorResource(id = R.color.colorPrimary)
                                )
                            }
                        }
                        else -> {}
                    }

                }
            }
        }
        Column(
            Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Co-Organizer", fontSize = 20.sp, color = colorResource(
                    id = R.color.textColor), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
            )
            // Adaptive makes as many columns as fit at least 80dp each. For example, a 360dp width
            // minus 20dp of horizontal padding leaves 340dp, which gives 4 columns of 85dp.
            LazyVerticalGrid(columns = GridCells.Adaptive(80.dp),
                contentPadding = PaddingValues(10.dp, 10.dp, 10.dp, 10.dp),
                content = {
                    if(currentEvent?.role_user_event == RoleUserEvent.organizer){
                        item {
                            with(EventSettingsAdminAddItem(evm = evm)) { Content() }
                        }
                    }
                    when(evm.loadingListCoOrganizer){
                        StateSimpleLoad.isLoading -> {
                            item {
                                EventDetailUserLoadView()
                            }
                        }
                        StateSimpleLoad.loaded -> {
                            // When the list is loaded but empty, only the optional organizer tile
                            // is drawn.
                            if(!list.isNullOrEmpty()){
                                items(list.size) { index: Int ->
                                    with(EventSettingsAdminMemberItem(evm, list)) { Content(index) }
                                }
                            }
                        }
                        StateSimpleLoad.error -> {
                            item {
                                EventDetailUserErrorView()
                            }
                        }else -> {}
                    }
                }
            )
        }
    }
}
