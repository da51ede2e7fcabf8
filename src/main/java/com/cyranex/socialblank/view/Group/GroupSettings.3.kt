package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.model.RoleUserEvent
import com.cyranex.socialblank.model.StateSimpleLoad
import com.cyranex.socialblank.viewmodel.GroupViewModel

/**
 * Grid of the current group's participants, parsed from the JSON string in gvm.participant;
 * organizers and co-organizers also get a header cell first.
 */
@Composable
fun TabGroupParticipant(gvm: GroupViewModel){
    val group = gvm.currentGroup
    val gson = Gson()
    val gsonStringList = gvm.participant
    val type = object : TypeToken<ArrayList<ParticipantModel>>() {}.type

    // A null string gives an empty list. The JSON is parsed again on every recomposition.
    val array:ArrayList<ParticipantModel>? = if(gsonStringList==null)ArrayList<ParticipantModel>() else gson.fromJson(gsonStringList,type)
    // As many columns as fit at 80dp or more each: 360dp wide minus 20dp padding leaves 340dp, so
    // 4 columns of 85dp.
    val adaptive_size = 80.dp

    // Participant grid
    LazyVerticalGrid(
        columns = GridCells.Adaptive(adaptive_size),
        contentPadding = PaddingValues(10.dp,10.dp,10.dp,10.dp)
    ) {
        // Organizers and co-organizers get the header
        if(group?.role_user_group == RoleUserEvent.organizer || group?.role_user_group == RoleUserEvent.co_organizer){
            item {
                GroupParticipantHeader(
                    gvm.currentGroup?.group_link,
                    gvm.currentGroup?.id
                )
            }
        }
        when(gvm.loadingListParticipant){
            StateSimpleLoad.loaded ->{
                // A loaded but empty list adds no cells, so only the header, if any, shows.
                if (!array.isNullOrEmpty()) {
                    items(array.size) { position ->
                        ParticipantItem(gvm, array, position)
                    }
                }
            }
            StateSimpleLoad.isLoading ->{
                item {
                    ProgressIndicatorGeneral()
                }
            }
            StateSimpleLoad.error ->{
                item {
                    ProgressBarComponentState(onRetry =  {}).Show()
                }
            }
            else -> {}
        }
    }
}
/**
 * Same grid for pending requests from gvm.requested, with no header, gated by
 * loadingListParticipant.
 */
@Composable
fun TabGroupRequest(gvm: GroupViewModel){
    val gson = Gson()
    val gsonStringList = gvm.requested
    val type = object : TypeToken<ArrayList<ParticipantModel>>() {}.type

    val array:ArrayList<ParticipantModel>? = if(gsonStringList==null)ArrayList<ParticipantModel>() else gson.fromJson(gsonStringList,type)
    val adaptive_size = 80.dp

    // Request grid
    LazyVerticalGrid(
        columns = GridCells.Adaptive(adaptive_size),
        contentPadding = PaddingValues(10.dp,10.dp,10.dp,10.dp)
    ) {

        when(gvm.loadingListParticipant){
            StateSimpleLoad.loaded ->{
                if (!array.isNullOrEmpty()) {
                    items(array.size) { position ->
                        RequestItem(gvm, array, position)
                    }
                }
            }
            StateSimpleLoad.isLoading ->{
                item {
                    ProgressIndicatorGeneral()
                }
            }
            StateSimpleLoad.error ->{
                item {
                    ProgressBarComponentState(onRetry =  {}).Show()
                }
            }
            else -> {}
        }
    }
}
