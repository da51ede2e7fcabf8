/*
 * Fetches products through the user API, parses the response's JSON data string into
 * Utils.products and passes that list to ready on the main thread. A failed response is only
 * logged, so ready is never called.
 */
package com.cyranex.socialblank.utils

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.Product
import com.cyranex.socialblank.services.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun initProductList(apiClient: ApiClient, ready : (ArrayList<Product>) -> Unit){

    val response = apiClient.apiUser().getProducts()

    withContext(Dispatchers.Main) {
        if (response.isSuccessful) {
            val fetchedString = response.body()?.data


            val gson = Gson()
            val type = object : TypeToken<ArrayList<Product?>?>() {

            }.type

            Utils.products = gson.fromJson(fetchedString, type)
            // ready gets the very list held in Utils.products, so changes it makes show in the
            // shared state.
            ready(Utils.products)



        } else {
            Log.e(Utils.TAG, "Error : ${response.message()} ")
        }

    }

}
