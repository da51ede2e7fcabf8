/*
 * Parses a successful group reply into currentGroup through Gson, then starts loads of that
 * group's participant count, participant list and co-organizer list before marking
 * loadingGroupById loaded; failure marks it error.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.cyranex.socialblank.model.GroupById
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response
import java.lang.reflect.Type

internal fun GroupViewModel.handleGroupResponse(response: Response<ResponseDto<JsonObject>>, groupId: Int?) {
    if (response.isSuccessful) {
        val dto = response.body()
        val dataFetched: JsonObject? = dto?.data
        val type: Type = GroupByIdTypeToken().type
        // When data is null Gson returns null, so currentGroup becomes null yet the state still
        // ends loaded.
        currentGroup = Gson().fromJson<GroupById>(dataFetched, type)
        // Follow-up loads use the groupId argument, not the id of the parsed group.
        getGroupParticipantNumber(groupId)
        getGroupParticipantList(groupId)
        getGroupCoOrganizerList(groupId)
        loadingGroupById = StateSimpleLoad.loaded
    } else {
        loadingGroupById = StateSimpleLoad.error
    }
}
