/*
 * Records the participant count from a successful reply and sets loadingNbParticiapant to loaded
 * or error.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

internal fun GroupViewModel.handleParticipantNumberResponse(response: Response<ResponseDto<Int>>) {
    if (response.isSuccessful) {
        loadingNbParticiapant = StateSimpleLoad.loaded
        val dto = response.body()
        val nb = dto?.data
        // A null body or data keeps the earlier nbParticipant even though the state reads loaded.
        if (nb != null) {
            nbParticipant = nb
        }
    } else {
        loadingNbParticiapant = StateSimpleLoad.error
    }
}
