/*
 * Intercepts each request and turns any exception from proceeding into a synthetic response, so
 * Retrofit callers get a failed Response instead of a thrown error.
 */
package com.cyranex.socialblank.services

import android.content.Context
import android.util.Log

import com.cyranex.socialblank.R

import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class TimeoutInterceptor(val context: Context): Interceptor {
    val TAG = "TimeoutInterceptor"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        try {
            return chain.proceed(request)
        } catch (e: Exception) {
            val message = context.getString(R.string.error_network)
            Log.e(TAG, "Exception " + e.message)
            // The synthetic reply has status 400, the localized network error as its message, and
            // the exception's text inside braces as an untyped body.
            return Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(400)
                .message(message)
                .body("{$e}".toResponseBody(null)).build()
        }
    }
}
