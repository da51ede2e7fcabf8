/*
 * Handles the response to cancelling participation: a 2xx reply triggers three refresh calls
 * before the cancel load state becomes loaded; any other reply marks it error.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

suspend fun PostGroupParticipateCancelResult(
    response: Response<ResponseDto<Void>>,
    viewModel: GroupViewModel,
    groupId: Int?
) {
    if (response.isSuccessful) {
        viewModel.getGroup(groupId, false)
        viewModel.getGroupParticipantNumber(groupId)
        // Takes no groupId, unlike the two calls above.
        viewModel.GetGroupParticipateRequestAndInivitation()

        viewModel.loadingPostGroupParticipateCancel = StateSimpleLoad.loaded
    } else {
        viewModel.loadingPostGroupParticipateCancel = StateSimpleLoad.error
    }
}
