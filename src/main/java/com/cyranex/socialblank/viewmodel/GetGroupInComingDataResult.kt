/*
 * Merges one page of incoming group data into groupInComingData and updates the paging state. The
 * first page is stored as it is, and later pages are appended after the items already held. The
 * page counter moves forward only when the merged list is not empty.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonArray
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateLoad
import retrofit2.Response

internal fun GroupViewModel.applyGetGroupInComingData(response: Response<ResponseDto<JsonArray>>) {
    if (response.isSuccessful) {
        if (groupInComingData == null) {
            groupInComingData = response.body()?.data
        } else {
            // Append the new page after the already loaded items
            groupInComingData?.let { arrayOld ->
                response.body()?.data?.let { arrayNew ->
                    groupInComingData = JsonArray().apply {
                        arrayOld.forEach {
                            add(it)
                        }
                        arrayNew.forEach {
                            add(it)
                        }
                    }
                }
            }
        }
        // A first page that has no data leaves the list null, which counts as no data, just as an
        // empty array does.
        if (groupInComingData == null) {
            stateGroupInComing = StateLoad.noData
        } else if (groupInComingData?.size() == 0) {
            stateGroupInComing = StateLoad.noData
        } else {
            pageGroupInComing += 1
            // Only a full page means more may follow. For example, with a limit of 20, a page of
            // 20 keeps loading enabled, while a page of 7 gives loadedAll.
            stateGroupInComing =
                if (response.body()?.data?.size() == limitGroupInComing) StateLoad.enable else StateLoad.loadedAll
        }
    } else {
        stateGroupInComing = StateLoad.error
    }
}
