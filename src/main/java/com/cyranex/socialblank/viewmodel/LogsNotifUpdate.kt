/*
 * Appends each successful page of notification logs to the stored array and sets the paging
 * status; pageLogsNotif advances only when the stored array has entries, and a failed response
 * sets the status to error.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonArray
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.utils.Constants
import retrofit2.Response

internal suspend fun ProfilViewModel.applyLogsNotif(response: Response<ResponseDto<JsonArray>>) {
    if (response.isSuccessful) {

        if (this.logsNotif == null) {
            this.logsNotif = response.body()?.data
        } else if (this.logsNotif != null) {
            val newData = response.body()?.data
            if (newData != null) {
                // The old entries are copied first and the new page after them into a fresh array,
                // so earlier pages keep their order ahead of the new one.
                val tmp = JsonArray()
                logsNotif!!.forEach {
                    tmp.add(it)
                }
                newData.forEach {
                    tmp.add(it)
                }
                this.logsNotif = tmp
            }
        }


        if (this.logsNotif == null) {
            statusLogsNotif = Constants.StateLoad.noData
        } else if (this.logsNotif != null && logsNotif!!.size() == 0) {
            statusLogsNotif = Constants.StateLoad.noData
        } else {
            pageLogsNotif++
            statusLogsNotif = if (response.body()?.data?.size() == limiteLogsNotif) {
                Constants.StateLoad.enable
            } else {
                Constants.StateLoad.loadedAll
            }
        }


    } else {
        statusLogsNotif = Constants.StateLoad.error
        onError("Error : ${response.message()} ")
    }
}
