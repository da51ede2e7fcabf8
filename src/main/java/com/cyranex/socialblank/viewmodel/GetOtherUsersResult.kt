/*
 * Accumulates pages of other users into otherUsers and updates the paging state. The first page is
 * stored directly and later pages are appended. pageGetOtherUsers advances only when the
 * accumulated list is non-empty.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonArray
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.utils.Constants
import retrofit2.Response

internal suspend fun HomeViewModel.getOtherUsersResult(response: Response<ResponseDto<JsonArray>>) {
    if (response.isSuccessful) {
        if (otherUsers == null) {
            otherUsers = response.body()?.data
        } else {
            // append the newly loaded page to the users already loaded
            otherUsers?.let { loaded ->
                response.body()?.data?.let { newPage ->
                    val merged = JsonArray()
                    loaded.forEach { merged.add(it) }
                    newPage.forEach { merged.add(it) }
                    otherUsers = merged
                }
            }
        }
        if (otherUsers == null) {
            stautsGetOtherUsers = Constants.StateLoadData.noData
        } else {
            otherUsers?.let {
                if (it.size() == 0) {
                    stautsGetOtherUsers = Constants.StateLoadData.noData
                } else {
                    pageGetOtherUsers++
                    if (response.body()?.data?.size() == limiteGetOtherUsers) {
                        stautsGetOtherUsers = Constants.StateLoadData.enable
                    } else {
                        stautsGetOtherUsers = Constants.StateLoadData.loadedAll
                    }
                }
            }
        }
    } else{
        stautsGetOtherUsers = Constants.StateLoadData.error
        onError("Error : ${response.message()} ")
    }
}
