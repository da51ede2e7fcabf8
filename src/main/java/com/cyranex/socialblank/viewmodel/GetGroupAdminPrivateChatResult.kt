/*
 * Handles the reply that lists the groups the user organizes and co-organizes. It stores both raw
 * JSON arrays on the view model and decodes each one into GroupModel objects with Gson. Each group
 * is then passed to MessagePrivateRoomPathAddMessage under TypeObjectOpen.group. A successful
 * reply without data leaves the state unchanged.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.GroupModel
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateLoad
import retrofit2.Response

internal fun GroupViewModel.applyGetGroupAdminPrivateChat(response: Response<ResponseDto<JsonObject>>) {
    if (response.isSuccessful) {
        response.body()?.data?.let { data ->
            organizeGroups = data.getAsJsonArray("organize")
            coOrganizeGroups = data.getAsJsonArray("co_organize")
            val gson = Gson()
            // The TypeToken keeps the generic ArrayList element type, which a plain class literal
            // loses to erasure.
            val type = object : TypeToken<ArrayList<GroupModel?>?>() {}.type
            // A missing key gives a null array, which becomes an empty list, so the loop below
            // does nothing.
            val viewObjectAdmin: ArrayList<GroupModel> = if (organizeGroups == null) {
                ArrayList<GroupModel>()
            } else {
                gson.fromJson(organizeGroups, type)
            }
            val viewObjectCoAdmin: ArrayList<GroupModel> = if (coOrganizeGroups == null) {
                ArrayList<GroupModel>()
            } else {
                gson.fromJson(coOrganizeGroups, type)
            }
            viewObjectAdmin.forEach {
                MessagePrivateRoomPathAddMessage(it.id, TypeObjectOpen.group, it)
            }
            viewObjectCoAdmin.forEach {
                MessagePrivateRoomPathAddMessage(it.id, TypeObjectOpen.group, it)
            }
            stateGroupsAdminPrivateChat = StateLoad.loadedAll
        }
    } else {
        stateGroupsAdminPrivateChat = StateLoad.error
    }
}
