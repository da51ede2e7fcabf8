/*
 * Routes a Void-bodied response to caller callbacks: success runs only success, leaving loading
 * untouched, and failure runs error and then reports the HTTP message.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal fun ProfilViewModel.profilViewModelSetContact(response: Response<ResponseDto<Void>>,
                                                       success:() -> Unit,
                                                       error: () -> Unit){
    if (response.isSuccessful) {
        success.invoke()
    } else {
        error.invoke()
        onError("Error : ${response.message()} ")
    }
}
