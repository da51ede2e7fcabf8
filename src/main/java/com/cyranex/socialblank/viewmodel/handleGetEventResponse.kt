/*
 * Maps a successful reply's JSON to an EventById with Gson and stores it as currentEvent. It then
 * starts loads of the participant count, participant list and co-organizer list for the same
 * eventId, and marks loadingEventById loaded.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.EventById
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

fun handleGetEventResponse(
    response: Response<ResponseDto<JsonObject>>, model: EventViewModel, eventId: Int?

) {
    if (response.isSuccessful) {
        val result = response.body()?.data
        val gson = Gson()
        // The anonymous TypeToken subclass gives Gson the EventById type to map the JsonObject
        // fields onto.
        val event: EventById? = gson.fromJson(result, object : TypeToken<EventById>() {}.type)
        model.currentEvent = event
        model.getEventParticipantNumber(eventId = eventId)
        model.getEventParticipantList(eventId = eventId)
        model.getEventCoOrganizerList(eventId = eventId)
        model.loadingEventById = StateSimpleLoad.loaded
    } else {
        // A failed reply keeps the previous currentEvent and starts no follow-up loads.
        model.loadingEventById = StateSimpleLoad.error
    }
}
