/*
 * Stores the days-left data from a successful response on ProfilViewModel, and otherwise passes
 * the HTTP status message to onError.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.DaysLeftModel
import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal fun ProfilViewModel.handleDaysLeftResponse(
    response: Response<ResponseDto<DaysLeftModel>>
) {
    if (response.isSuccessful) {
        // A success with no body or no data sets daysLeft to null.
        daysLeft = response.body()?.data

    } else {
        onError("Error : ${response.message()} ")
    }
}
