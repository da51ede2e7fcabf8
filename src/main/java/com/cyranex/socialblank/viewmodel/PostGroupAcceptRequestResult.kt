/*
 * Turns the response to accepting a group request into state on GroupViewModel, refreshing the
 * group, participant count and request list on success.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

suspend fun PostGroupAcceptRequestResult(
    response: Response<ResponseDto<Void>>,
    viewModel: GroupViewModel,
    groupId: Int?
) {
    // Only HTTP 2xx counts here; the body is never read.
    if (response.isSuccessful) {
        viewModel.getGroup(groupId, false)
        viewModel.getGroupParticipantNumber(groupId)
        viewModel.getGroupRequestList(groupId)

        viewModel.loadingPostGroupAcceptRequest = StateSimpleLoad.loaded
    } else {
        viewModel.loadingPostGroupAcceptRequest = StateSimpleLoad.error
    }
}
