/*
 * Accumulates pages of upcoming events: each successful reply's array is appended to
 * eventInComingData, pageEventInComing advances, and stateEventInComing records whether more pages
 * remain, all were read, nothing was found, or the call failed.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonArray
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateLoad
import retrofit2.Response

//call back of get upcoming event
fun handleGetEventInComingDataResponse(
    response: Response<ResponseDto<JsonArray>>, model: EventViewModel
) {
    if (response.isSuccessful) {
        // The first page is stored as returned, even when it is null.
        if (model.eventInComingData == null) {
            model.eventInComingData = response.body()?.data
        } else {
            val updatedData: JsonArray? = model.eventInComingData
            if (updatedData != null) {
                val mockElementList = response.body()?.data
                if (mockElementList != null) {
                    // A new JsonArray holding the old elements followed by the new ones replaces
                    // eventInComingData, rather than the existing array being added to in place.
                    val copyUpdatedData = JsonArray()
                    for (element in updatedData) {
                        copyUpdatedData.add(element)
                    }
                    for (element in mockElementList) {
                        copyUpdatedData.add(element)
                    }
                    model.eventInComingData = copyUpdatedData
                }
            }

        }
        if (model.eventInComingData == null) {
            model.stateEventInComing = StateLoad.noData
        } else {
            if (model.eventInComingData?.size() == 0) {
                model.stateEventInComing = StateLoad.noData
            } else {
                // The page counter moves only when there is data to show. A reply shorter than
                // limitEventInComing ends paging: with a limit of 10, 7 items give loadedAll and
                // 10 give enable. A null reply array also counts as the end.
                model.pageEventInComing++
                val isEnd =
                    response.body()?.data?.size() != model.limitEventInComing
                model.stateEventInComing = if (isEnd) {
                    StateLoad.loadedAll
                } else {
                    StateLoad.enable
                }
            }
        }
    } else {
        model.stateEventInComing = StateLoad.error
    }
}
