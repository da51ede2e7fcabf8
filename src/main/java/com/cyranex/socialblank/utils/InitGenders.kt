/*
 * Downloads the gender options and fills two shared lists in Utils: the parsed Gender objects and
 * their display names. Both lists line up by index. The suspend overload makes the request and
 * then hands the response to the plain overload on the main thread. That overload also lets a
 * caller pass in a response it already has.
 */
package com.cyranex.socialblank.utils

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.Gender
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.services.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response

suspend fun initGenders(apiClient: ApiClient, context : Context){

    val response = apiClient.api().getGenders()

    withContext(Dispatchers.Main) {
        initGenders(response, context)
    }
}

/**
 * On failure, both lists keep their previous contents and the error is logged.
 */
fun initGenders(response: Response<ResponseDto<JsonArray>>, context: Context) {
    if (response.isSuccessful) {
        // The names list is cleared first, so repeated calls never append onto an older set.
        Utils.genderNames = arrayListOf()
        val data = response.body()?.data
        val gson = Gson()
        Utils.genders = gson.fromJson(data, object : TypeToken<ArrayList<Gender>>() {}.type)
        for (gender in Utils.genders) {
            // Each gender's value is looked up as a string resource name. An id of 0 means no such
            // resource, so the name becomes "N/A". This keeps the names list the same length as
            // genders.
            val id = Utils.getResourceId(context, gender.value, "string")
            Utils.genderNames.add(if(id != 0)context.getString(id) else "N/A")
        }
    } else {
        Log.e(Utils.TAG, "Error : ${response.message()} ")
    }
}
