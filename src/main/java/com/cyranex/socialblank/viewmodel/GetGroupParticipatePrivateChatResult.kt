/*
 * Decodes the participate array from a successful reply into GroupModel objects. It keeps the raw
 * array in groupParticipate and passes each group to MessagePrivateRoomPathAddMessage. It then
 * marks the participated groups loaded for private chat. groupParticipate is also written by
 * applyGetGroupParticipateRequestAndInivitation, so the later of the two replies decides its
 * value.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.GroupModel
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateLoad
import retrofit2.Response

internal fun GroupViewModel.applyGetGroupParticipatePrivateChat(response: Response<ResponseDto<JsonObject>>) {
    if (response.isSuccessful) {
        response.body()?.data?.let { data ->
            groupParticipate = data.getAsJsonArray("participate")
            val gson = Gson()
            val type = object : TypeToken<ArrayList<GroupModel?>?>() {}.type
            // If the key is missing, groupParticipate is null and the loop runs over an empty
            // list.
            val viewObjectAdmin: ArrayList<GroupModel> = if (groupParticipate == null) {
                ArrayList<GroupModel>()
            } else {
                gson.fromJson(groupParticipate, type)
            }
            viewObjectAdmin.forEach {
                MessagePrivateRoomPathAddMessage(it.id, TypeObjectOpen.group, it)
            }
            stateGroupParticipatePrivateChat = StateLoad.loadedAll
        }
    } else {
        stateGroupParticipatePrivateChat = StateLoad.error
    }
}
