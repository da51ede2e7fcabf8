/*
 * Stores the current user from a successful response, runs checkCompletion on that user when one
 * is present, and sets status, statusProgress and stateLoadUser.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.utils.Constants.StateLoadData
import com.cyranex.socialblank.utils.Constants.StateLoadSimple
import retrofit2.Response

internal fun ProfilViewModel.handleSelfResponse(
    response: Response<ResponseDto<User>>
) {
    if (response.isSuccessful) {

        me = response.body()?.data
        response.body()?.data?.let { checkCompletion(it) }

        // A missing body or missing data gives noData; any user gives loadedAll.
        status = if(me == null)
            StateLoadData.noData
        else
            StateLoadData.loadedAll

        loading = false
        statusProgress = StateLoadSimple.loaded
        stateLoadUser = StateLoadSimple.loaded
    } else {
        // On failure, me, loading and statusProgress are left as they were.
        status = StateLoadData.error
        stateLoadUser = StateLoadSimple.error
        onError("Error : ${response.message()} ")
    }
}
