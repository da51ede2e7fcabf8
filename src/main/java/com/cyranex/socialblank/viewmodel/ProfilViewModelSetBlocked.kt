/*
 * Reacts to a Void-bodied response: success clears loading and calls getBlocked, while failure
 * passes the HTTP message to onError.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal fun ProfilViewModel.profilViewModelSetBlocked(response: Response<ResponseDto<Void>>){
    if (response.isSuccessful) {
        loading = false
        getBlocked()
    } else {
        onError("Error : ${response.message()} ")
    }
}
