/*
 * Reads the "organize" and "co_organize" arrays from the reply data into organizeEvents and
 * coOrganizeEvents and marks stateEventsAdmin loadedAll; a failed reply marks it error.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateLoad
import retrofit2.Response

fun handleGetEventAdminResponse(
    response: Response<ResponseDto<JsonObject>>, model: EventViewModel
) {
    if (response.isSuccessful) {
        val result = response.body()?.data
        // A successful reply with no data leaves both lists and stateEventsAdmin as they were.
        if (result != null) {
            val organizeEvent = result.getAsJsonArray("organize")
            val coOrganizeEvent = result.getAsJsonArray("co_organize")
            model.organizeEvents = organizeEvent
            model.coOrganizeEvents = coOrganizeEvent
            model.stateEventsAdmin = StateLoad.loadedAll
        }
    } else {
        model.stateEventsAdmin = StateLoad.error
    }
}
