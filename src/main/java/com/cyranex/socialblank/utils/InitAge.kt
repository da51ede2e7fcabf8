/*
 * Loads the minimum user age from the server and saves it in preferences. When the reply succeeds
 * but carries no data, it falls back to 13. A failed reply only logs and leaves the stored value
 * as it was.
 */
package com.cyranex.socialblank.utils

import android.content.Context
import android.util.Log

import com.cyranex.socialblank.services.ApiClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun initAge(apiClient: ApiClient, context: Context) {
    val response = apiClient.api().getMinAge()
    // The preference writes and the log call run on the main thread after the request finishes.
    withContext(Dispatchers.Main) {
        if (response.isSuccessful) {
            response.body()?.data?.let { data ->
                Preferences.setMinAge(context, data.toInt())
            } ?: run {
                Preferences.setMinAge(context, 13)
            }
        } else {
            Log.e(Utils.TAG, "Error : ${response.message()} ")
        }
    }
}
