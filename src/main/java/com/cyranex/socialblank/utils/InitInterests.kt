/*
 * Fetches the interest list from the API and parses its JSON data string into Utils.interests. It
 * then rebuilds Utils.interestNames with one localized label per item, looked up as a string
 * resource named by the item's value.
 */
package com.cyranex.socialblank.utils

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.Item
import com.cyranex.socialblank.services.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun initInterests(apiClient: ApiClient, context : Context){

    val response = apiClient.api().getinterests()

    // The parsing and the changes to shared Utils state run on the main dispatcher, while the
    // network call above runs in the caller's context.
    withContext(Dispatchers.Main) {
        if (response.isSuccessful) {
            val fetchedString = response.body()?.data


            val gson = Gson()
            val type = object : TypeToken<ArrayList<Item?>?>() {

            }.type
            // Replaces the list wholesale, and interestNames is cleared so it is rebuilt to match.
            Utils.interests = gson.fromJson(fetchedString, type)
            Utils.interestNames.clear()

            for (itemId in Utils.interests){
                itemId?.let {
                    val identifier = Utils.getResourceId(context, it.value, "string")

                    // An identifier of 0 gives the label N/A. Null items are skipped, so names
                    // line up with interests by index only when the list has no nulls.
                    Utils.interestNames.add(
                        if (identifier == 0) {
                            "N/A"
                        } else context.getString(identifier)
                    )
                }

            }


        } else {
            Log.e(Utils.TAG, "Error : ${response.message()} ")
        }

    }

}
