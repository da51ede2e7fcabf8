package com.cyranex.socialblank.utils

import android.content.Context
import com.cyranex.socialblank.services.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun initGenders(apiClient: ApiClient, context : Context){

    val response = apiClient.api().getGenders()

    // The request runs on the caller's dispatcher; only handling moves to Main.
    withContext(Dispatchers.Main) {
        handleGendersResponse(response, context)
    }
}
