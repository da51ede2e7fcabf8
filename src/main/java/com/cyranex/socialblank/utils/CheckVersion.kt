/*
 * Fetches the list of published app versions and calls showModal when the server lists a newer
 * Android build than the one installed. The network call runs in the caller's context, and parsing
 * and the callback run on the main thread, so showModal may safely touch UI. A failed response is
 * only logged.
 */
package com.cyranex.socialblank.utils

import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.BuildConfig
import com.cyranex.socialblank.model.Version
import com.cyranex.socialblank.services.ApiClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkVersion(apiClient: ApiClient, showModal : () -> Any) {
    val response = apiClient.api().getVersions()
    // The switch to Main happens after the request returns, so the whole loop and showModal run on
    // the UI thread.
    withContext(Dispatchers.Main) {
        if (response.isSuccessful) {
            val data = response.body()?.data
            val gson = Gson()
            // The raw JSON in data is turned into Version objects through a TypeToken because the
            // list's element type is erased at runtime.
            val versions: ArrayList<Version> = gson.fromJson(data, object : TypeToken<ArrayList<Version>>() {}.type)
            for(version in versions) {
                // showModal runs once per matching android entry, and a non-numeric version throws
                // NumberFormatException. The installed version is the build's own.
                if(version.platform == "android" && BuildConfig.VERSION_CODE < version.version.toInt()) {
                    showModal()
                }
            }
        } else {
            Log.e(Utils.TAG, "Error : ${response.message()} ")
        }
    }
}
