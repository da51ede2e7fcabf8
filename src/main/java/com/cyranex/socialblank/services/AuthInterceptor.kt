/*
 * Adds a bearer token to every outgoing request and logs each exchange. The token is read from
 * Preferences once, when the interceptor is built, so a token saved later is not seen by an
 * existing instance. `intercept` runs in a fixed order: it builds the authorised copy of the
 * request, logs the request line, the body headers and every header with Authorization masked, and
 * calls proceed. It then logs the status line with the elapsed time. Any exception is logged under
 * TAG and rethrown to the caller.
 */
package com.cyranex.socialblank.services

import android.content.Context
import android.util.Log

import com.cyranex.socialblank.utils.Preferences

import java.util.concurrent.TimeUnit

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.concurrent.TaskRunner

class AuthInterceptor(context: Context) :
    Interceptor {

    val TAG: String = "AuthInterceptor"
    /**
     * Evaluated once in the constructor, and every request through this instance carries this same
     * value.
     */
    private val jwt: String = Preferences.getJwt(context)

    // Header values that are masked when headers are logged
    @Volatile private var headersToRedact = setOf("Authorization")

    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val request = chain.request()

            // addHeader appends rather than replaces, so a request that already has an
            // Authorization header leaves with two.
            val requestBuilder: Request = request.newBuilder()
                .addHeader("Authorization", "Bearer $jwt").build()

            val requestBody = requestBuilder.body
            val connection = chain.connection()

            // The protocol is appended only when the chain exposes a connection. As an application
            // interceptor the connection is null, so the line reads like "--> GET <url>".
            var requestStartMessage = "--> ${requestBuilder.method} ${requestBuilder.url}${if (connection != null) " " + connection.protocol() else ""}"
            if (requestBody != null) {
                requestStartMessage += " (${requestBody.contentLength()}-byte body)"
            }
            TaskRunner.logger.info(requestStartMessage)

            val headers = requestBuilder.headers
            if (requestBody != null) {
                // Request body headers are only present when installed as a network interceptor. When not
                // already present, log them (if available) so their values are known.
                requestBody.contentType()?.let {
                    if (headers["Content-Type"] == null) {
                        TaskRunner.logger.info("Content-Type: $it")
                    }
                }
                // A length of -1 means the body's size is unknown, so no Content-Length line is
                // logged for it.
                if (requestBody.contentLength() != -1L) {
                    if (headers["Content-Length"] == null) {
                        TaskRunner.logger.info("Content-Length: ${requestBody.contentLength()}")
                    }
                }
            }
            Log.i("Interceptor", requestBody.toString())

            for (i in 0 until headers.size) {
                logHeader(headers, i)
            }

            val startNs = System.nanoTime()
            val response = chain.proceed(requestBuilder)

            // The measured time covers everything inside proceed, including later interceptors and
            // the network round trip.
            val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
            var responseStartMessage: String
            responseStartMessage = "<-- ${response.code}" +
                    (if (response.message.isEmpty()) "" else ' ' + response.message) +
                    ' ' + response.request.url +
                    " (" + tookMs  + "ms)"

            TaskRunner.logger.info(responseStartMessage)


            return response
        } catch (e: Exception) {
            Log.e(TAG, "*Exception ${e.message}")
            // Rethrowing keeps the failure visible to the Retrofit caller; the log line only
            // records it.
            throw e
        }


    }

    private fun logHeader(headers: Headers, i: Int) {
        // Matching is an exact, case-sensitive lookup on the header name as stored, so
        // "authorization" in lower case would not be masked.
        val value = if (headersToRedact.contains(headers.name(i))) "██" else headers.value(i)
        TaskRunner.logger.info(headers.name(i) + ": " + value)
    }

}
