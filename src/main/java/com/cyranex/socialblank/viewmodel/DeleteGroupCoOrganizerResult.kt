/*
 * Handles the reply to removing a group co-organizer: on success it asks for the co-organizer list
 * and the group again, then marks the delete loaded, and otherwise marks it as an error.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

internal fun GroupViewModel.applyDeleteGroupCoOrganizer(response: Response<ResponseDto<Void>>, groupId: Int?) {
    if (response.isSuccessful) {
        getGroupCoOrganizerList(groupId)
        getGroup(groupId, false)
        loadingDeleteCoOganizer = StateSimpleLoad.loaded
    } else {
        loadingDeleteCoOganizer = StateSimpleLoad.error
    }
}
