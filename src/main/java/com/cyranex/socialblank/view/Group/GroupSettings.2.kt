package com.cyranex.socialblank.view.Group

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
import com.cyranex.socialblank.viewmodel.GroupViewModel

/**
 * This shows the group's organizer at the top and a grid of co-organizers below. Each section
 * follows its own load state in gvm.
 */
@Composable
fun TabGroupAdmin(
    gvm: GroupViewModel
) {
    val currentGroup = gvm.currentGroup
    val gson = Gson()
    val type1 = object : TypeToken<ArrayList<ParticipantModel>>() {}.type
    val list = if (gvm.coOrganizer == null) arrayListOf<ParticipantModel>() else gson.fromJson<ArrayList<ParticipantModel>>(gvm.coOrganizer,type1)

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.35f),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier.align(Alignment.Center)
            ) {
                Column(
                    modifier = Modifier.padding(4.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "Organizer",
                        color = colorResource(id = R.color.textColor),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    // Any other load state renders nothing under the heading.
                    when(gvm.loadingGroupById){
                        StateSimpleLoad.isLoading ->{
                            // The loading and error placeholders share the same 110dp gray circle,
                            // so both states take the same space.
                            Box(
                                modifier = Modifier
                                    .width(110.dp)
                                    .aspectRatio(1f)
                                    .clip(CircleShape)
                                    .background(Color.Gray.copy(0.7f))
                            ) {
                                CircularProgressIndicator(
                                    modifier = Modifier.align(Alignment.Center),
                                    color = colorResource(id = R.color.colorPrimary)
                                )
                            }
                        }
                        StateSimpleLoad.loaded ->{
                            GroupUserOrgaMiniSet(gvm)
                        }
                        StateSimpleLoad.error ->{
                            Box(
                                modifier = Modifier
                                    .width(110.dp)
                                    .aspectRatio(1f)
                                    .clip(CircleShape)
                                    .background(Color.Gray.copy(0.7f))
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.error),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .size(ButtonDefaults.IconSize * 3),
                                    tint = colorResource(id = R.color.colorPrimary)
                                )
                            }
                        }else ->{}
                    }
                }
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Co-Organizer",
                color = colorResource(id = R.color.textColor),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // Adaptive cells fit as many 80dp columns as the width allows. For example, a 360dp
            // width minus 20dp of padding leaves 340dp, which gives 4 columns.
            LazyVerticalGrid(columns = GridCells.Adaptive(80.dp), contentPadding = PaddingValues(10.dp)) {
                // Extra first item, only for the group organizer
                if(currentGroup?.role_user_group == RoleUserEvent.organizer){
                    item {
                        tabGroupAdminItem1(gvm)
                    }
                }
                // Co Organizer
                when(gvm.loadingListCoOrganizer){
                    StateSimpleLoad.isLoading ->{
                        item {
                            coOrganizerLoading()
                        }
                    }
                    StateSimpleLoad.loaded ->{
                        // When loading succeeds but the list is empty, no co-organizer cells are
                        // added.
                        if (!list.isNullOrEmpty()) {
                            items(list.size) {
                                tabGroupAdminItem2(gvm, list)
                            }
                        }
                    }
                    StateSimpleLoad.error ->{
                        item {
                            coOrganizerError()
                        }
                    }else->{}
                }
            }
        }
    }
}
