/*
 * Handles an accept-invite reply: on success it reloads the group with false, its participant
 * count and GetGroupParticipateRequestAndInivitation, then marks loadingGetGroupAcceptInvite
 * loaded; otherwise error.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

internal fun GroupViewModel.handleAcceptInviteResponse(response: Response<ResponseDto<Void>>, groupId: Int?) {
    if (response.isSuccessful) {
        getGroup(groupId, false)
        getGroupParticipantNumber(groupId)
        GetGroupParticipateRequestAndInivitation()
        loadingGetGroupAcceptInvite = StateSimpleLoad.loaded
    } else {
        loadingGetGroupAcceptInvite = StateSimpleLoad.error
    }
}
