/*
 * Handles a delete reply for an event co-organizer: on success it reloads the co-organizer list
 * and the event itself, then marks loadingDeleteCoOganizer loaded; otherwise it marks error.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

fun handleDeleteEventCoOrganizerResponse(
    response: Response<ResponseDto<Void>>, model: EventViewModel, eventId: Int?
) {
    if (response.isSuccessful) {
        model.getEventCoOrganizerList(
            eventId = eventId
        )
        model.getEvent(eventId, false)
        model.loadingDeleteCoOganizer = StateSimpleLoad.loaded

    } else {
        model.loadingDeleteCoOganizer = StateSimpleLoad.error

    }
}
