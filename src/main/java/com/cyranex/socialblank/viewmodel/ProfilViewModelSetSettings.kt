/*
 * Handles a response whose JsonObject body is ignored, and on success only clears loading.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.utils.Constants
import retrofit2.Response

internal fun ProfilViewModel.profilViewModelSetSettings(response: Response<ResponseDto<JsonObject>>){
    if (response.isSuccessful) {
        loading = false
    } else {
        // On failure, status becomes the error state before onError runs, and loading keeps its
        // current value.
        status = Constants.StateLoadData.error
        onError("Error : ${response.message()} ")
    }
}
