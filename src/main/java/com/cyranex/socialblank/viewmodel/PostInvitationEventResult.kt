/*
 * Records the outcome of sending event invitations in the view model's loading state.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

internal fun postInvitationEventResult(
    response: Response<ResponseDto<Int>>,
    model: EventViewModel
) {
    if (response.isSuccessful) {
        model.loadingPostInvitationevent = StateSimpleLoad.loaded
        // The selected friends are cleared only on success, so after an error the list stays as it
        // was.
        model.listFriendInvite.clear()
    } else {
        model.loadingPostInvitationevent = StateSimpleLoad.error
    }
}
