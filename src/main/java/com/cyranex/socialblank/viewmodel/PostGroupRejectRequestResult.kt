/*
 * Mirrors the accept handler for rejected requests: a 2xx reply reloads the group, participant
 * count and request list before the reject load state becomes loaded.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

suspend fun PostGroupRejectRequestResult(
    response: Response<ResponseDto<Void>>,
    viewModel: GroupViewModel,
    groupId: Int?
) {
    if (response.isSuccessful) {
        viewModel.getGroup(groupId, false)
        viewModel.getGroupParticipantNumber(groupId)
        viewModel.getGroupRequestList(groupId)

        viewModel.loadingPostGroupRejectRequest = StateSimpleLoad.loaded
    } else {
        // Nothing is refreshed on failure.
        viewModel.loadingPostGroupRejectRequest = StateSimpleLoad.error
    }
}
