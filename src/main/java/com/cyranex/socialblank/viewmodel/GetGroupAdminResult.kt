/*
 * Stores the organize and co_organize arrays from a successful reply and marks the admin groups
 * fully loaded. A failed reply marks them as an error, and a successful reply without data changes
 * nothing.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateLoad
import retrofit2.Response

internal fun GroupViewModel.applyGetGroupAdmin(response: Response<ResponseDto<JsonObject>>) {
    if (response.isSuccessful) {
        response.body()?.data?.let { data ->
            organizeGroups = data.getAsJsonArray("organize")
            coOrganizeGroups = data.getAsJsonArray("co_organize")
            stateGroupsAdmin = StateLoad.loadedAll
        }
    } else {
        stateGroupsAdmin = StateLoad.error
    }
}
