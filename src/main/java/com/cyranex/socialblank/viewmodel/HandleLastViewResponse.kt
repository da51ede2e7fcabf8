/*
 * Merges one page of last-view log entries into ProfilViewModel and updates its paging state. The
 * first page is stored as it is. Each later page is appended by copying the old and new items into
 * a fresh JsonArray. pageLastView advances only when the merged list is non-empty.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonArray
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.utils.Constants.StateLoad
import retrofit2.Response

internal fun ProfilViewModel.handleLastViewResponse(
    response: Response<ResponseDto<JsonArray>>
) {
    if (response.isSuccessful) {
        if(logsLastView == null){
            logsLastView = response.body()?.data
        }else{
            // Append the newly loaded page to the items already loaded
            val temp = response.body()?.data
            // A null page keeps the earlier items, and the status checks below still run on them.
            if (temp != null && logsLastView != null){
                val array = JsonArray()
                logsLastView?.forEach { array.add(it) }
                temp.forEach { array.add(it) }
                logsLastView = array
            }
        }

        if(logsLastView == null){
            statusLastView = StateLoad.noData
        }else{
            if(logsLastView?.size() == 0)
                statusLastView = StateLoad.noData
            else{
                pageLastView += 1
                // The check uses the page just received, not the merged total. With limiteLastView
                // 20, a page of 20 gives enable and a page of 7 gives loadedAll.
                statusLastView = if(response.body()?.data?.size() == limiteLastView)
                    StateLoad.enable
                else
                    StateLoad.loadedAll
            }
        }

    } else {
        // On failure, logsLastView and pageLastView stay unchanged.
        statusLastView = StateLoad.error
        onError("Error : ${response.message()} ")
    }
}
