/*
 * Handles the response to joining a group: on a 2xx status it reloads the group and its
 * participant count, then marks the participate load state loaded; otherwise error.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

suspend fun PostGroupParticipateResult(
    response: Response<ResponseDto<Void>>,
    viewModel: GroupViewModel,
    groupId: Int?
) {
    if (response.isSuccessful) {
        viewModel.getGroup(groupId, false)
        viewModel.getGroupParticipantNumber(groupId)

        viewModel.loadingPostGroupParticipate = StateSimpleLoad.loaded
    } else {
        viewModel.loadingPostGroupParticipate = StateSimpleLoad.error
    }
}
