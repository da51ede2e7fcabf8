/*
 * Handles the response to sending group invitations; the Int payload is not read.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

suspend fun PostInvitationGroupResult(
    response: Response<ResponseDto<Int>>,
    viewModel: GroupViewModel
) {
    if (response.isSuccessful) {
        viewModel.loadingPostInvitationGroup = StateSimpleLoad.loaded

        // Cleared only on success, so a failed send keeps the selected friends.
        viewModel.listFriendInvite.clear()
    } else {
        viewModel.loadingPostInvitationGroup = StateSimpleLoad.error
    }
}
