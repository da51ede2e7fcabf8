/*
 * Handles the response to changing co-organizers: a 2xx reply reloads the co-organizer list and
 * then the group before the load state becomes loaded.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

suspend fun PutGroupCoOrganizerResult(
    response: Response<ResponseDto<Void>>,
    viewModel: GroupViewModel,
    groupId: Int?
) {
    if (response.isSuccessful) {
        viewModel.getGroupCoOrganizerList(groupId)
        viewModel.getGroup(groupId, false)

        viewModel.loadingPutCoOrganizer = StateSimpleLoad.loaded
    } else {
        viewModel.loadingPutCoOrganizer = StateSimpleLoad.error
    }
}
