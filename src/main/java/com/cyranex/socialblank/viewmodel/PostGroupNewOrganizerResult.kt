/*
 * Records the outcome of naming a new group organizer, reloading only the group itself when the
 * server answers with a 2xx status.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

suspend fun PostGroupNewOrganizerResult(response: Response<ResponseDto<Void>>, viewModel: GroupViewModel, groupId: Int?) {
    if (response.isSuccessful) {
        viewModel.getGroup(groupId, false)

        viewModel.loadingPostGroupNewOrganizer = StateSimpleLoad.loaded
    } else {
        viewModel.loadingPostGroupNewOrganizer = StateSimpleLoad.error
    }
}
