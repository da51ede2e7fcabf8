/*
 * Fetches the store URL and stores the response's data in MainNav.storeURL on the main thread. A
 * failed response is only logged and leaves the previous value.
 */
package com.cyranex.socialblank.utils

import android.util.Log
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.services.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun initURL(apiClient: ApiClient){

    val response = apiClient.api().getStoreURL()

    withContext(Dispatchers.Main) {
        if (response.isSuccessful) {
            MainNav.storeURL = response.body()?.data

        } else {
            Log.e(Utils.TAG, "Error : ${response.message()} ")
        }

    }

}
