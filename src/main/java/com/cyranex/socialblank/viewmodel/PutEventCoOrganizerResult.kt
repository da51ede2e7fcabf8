/*
 * Handles the reply to changing an event's co-organizers. On success it reloads the co-organizer
 * list and the event, then marks the update as loaded.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

internal fun putEventCoOrganizerResult(
    response: Response<ResponseDto<Void>>,
    model: EventViewModel,
    eventId: Int?
) {
    if (response.isSuccessful) {
        model.getEventCoOrganizerList(eventId)
        model.getEvent(eventId, false)
        model.loadingPutCoOrganizer = StateSimpleLoad.loaded
    } else {
        // On failure nothing is reloaded and only the error state is set.
        model.loadingPutCoOrganizer = StateSimpleLoad.error
    }
}
