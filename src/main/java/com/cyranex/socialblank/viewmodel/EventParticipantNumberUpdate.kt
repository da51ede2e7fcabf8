/*
 * Writes a participant-count response into the view model's load state and count.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

internal fun EventViewModel.updateEventParticipantNumber(response: Response<ResponseDto<Int>>) {
    if (response.isSuccessful) {
        loadingNbParticiapant = StateSimpleLoad.loaded
        // A missing body or data keeps the previous count instead of clearing it.
        response.body()?.data?.let { nbParticipant = it }
    } else {
        loadingNbParticiapant = StateSimpleLoad.error
    }
}
