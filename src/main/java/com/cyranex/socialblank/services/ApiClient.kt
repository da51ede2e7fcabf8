/*
 * Builds Retrofit service proxies for each API area on demand, using Gson for JSON and one of two
 * OkHttp clients. A plain client serves the auth and general endpoints. A client with 30-second
 * timeouts and AuthInterceptor serves the user, friend, place, log, group, event, notification and
 * push calls. No Retrofit or OkHttp instance is cached: every accessor call builds a fresh client
 * and proxy, and reads Constants.SERVER_URL_API at that moment. apiAuthRedict writes shared
 * Constants fields before building. checkForInternet gives a separate connectivity check that
 * sends no request.
 */
package com.cyranex.socialblank.services

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import com.cyranex.socialblank.utils.Constants
import java.net.SocketTimeoutException
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient(val context: Context) {
    val TAG = "ApiClient"

    /**
     * Builds an unauthenticated AuthService on the plain client. If building the proxy throws, the
     * message is logged and a generic Exception is thrown below, so callers get either a proxy or
     * an exception, never null.
     */
    fun apiAuth(): AuthService {
        try {
            return Retrofit.Builder()
                .client(httpClient())
                .baseUrl(Constants.SERVER_URL_API + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AuthService::class.java)
        } catch (e: SocketTimeoutException) {
            Log.e(TAG, "Timeout exception ${e.message}")
        } catch (e: Exception) {
            Log.e(TAG, "Exception ${e.message}")
        }

        throw Exception("** Error")
    }

    /**
     * Picks the API host from the login payload, then builds an AuthService like apiAuth.
     * containsValue inspects the map's values, not its keys, and matches only the two exact
     * spellings. A value "Release4" or "release4" selects the test host and hides the public chat
     * redirect. "RELEASE4", or a key named release4, selects production. The Constants writes
     * happen before the try, so they stay in place even if the build then fails.
     */
    fun apiAuthRedict(auth: HashMap<String,Any>): AuthService {

        // Release testers are routed to the test server, everyone else to production
        if(auth.containsValue("Release4") || auth.containsValue("release4")) {
            Constants.SERVER_URL_API_HOST_EDIT = "https://dev-api.example"
            Constants.showPublicChatRedirect = false
        } else {
            Constants.SERVER_URL_API_HOST_EDIT = "https://api.example"
            Constants.showPublicChatRedirect = true
        }

        // Logs the base URL that the build below will use, read after the Constants writes above.
        Log.e(TAG,Constants.SERVER_URL_API + " **************************")
        try {
            // Retrofit rejects a base URL that doesn't end in '/', so the slash is appended.
            // Relative paths such as "min_age" in the service interfaces then resolve under it.
            return Retrofit.Builder()
                .client(httpClient())
                .baseUrl(Constants.SERVER_URL_API + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AuthService::class.java)
        } catch (e: SocketTimeoutException) {
            Log.e(TAG, "Timeout exception ${e.message}")
        } catch (e: Exception) {
            Log.e(TAG, "Exception ${e.message}")
        }

        throw Exception("** Error")
    }

    /**
     * The general ApiService (min age, lists, versions, store URL) uses the plain client, so its
     * requests carry no AuthInterceptor.
     */
    fun api(): ApiService {
        try {
            return Retrofit.Builder()
                .client(httpClient())
                .baseUrl(Constants.SERVER_URL_API + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)
        } catch (e: SocketTimeoutException) {
            Log.e(TAG, "Timeout exception ${e.message}")
        } catch (e: Exception) {
            Log.e(TAG, "Exception ${e.message}")
        }

        throw Exception("** Error")
    }

    /**
     * First of the authenticated accessors. It follows the same pattern as apiAuth but on
     * authHttpClient, so requests pass through AuthInterceptor. The friend, place, log, group,
     * event, notification and push accessors below repeat this with their own service interface.
     */
    fun apiUser(): UserService {
        try {
            return Retrofit.Builder()
                .client(authHttpClient())
                .baseUrl(Constants.SERVER_URL_API + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(UserService::class.java)
        } catch (e: SocketTimeoutException) {
            Log.e(TAG, "Timeout exception ${e.message}")
        } catch (e: Exception) {
            Log.e(TAG, "Exception ${e.message}")
        }

        throw Exception("** Error")
    }

    fun apiFriend(): FriendService {
        try {
            return Retrofit.Builder()
                .client(authHttpClient())
                .baseUrl(Constants.SERVER_URL_API + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FriendService::class.java)
        } catch (e: SocketTimeoutException) {
            Log.e(TAG, "Timeout exception ${e.message}")
        } catch (e: Exception) {
            Log.e(TAG, "Exception ${e.message}")
        }

        throw Exception("** Error")
    }

    fun apiPlace(): PlaceService {
        try {
            return Retrofit.Builder()
                .client(authHttpClient())
                .baseUrl(Constants.SERVER_URL_API + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PlaceService::class.java)
        } catch (e: SocketTimeoutException) {
            Log.e(TAG, "Timeout exception ${e.message}")
        } catch (e: Exception) {
            Log.e(TAG, "Exception ${e.message}")
        }

        throw Exception("** Error")
    }

    fun apiLog(): LogService {
        try {
            return Retrofit.Builder()
                .client(authHttpClient())
                .baseUrl(Constants.SERVER_URL_API + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LogService::class.java)
        } catch (e: SocketTimeoutException) {
            Log.e(TAG, "Timeout exception ${e.message}")
        } catch (e: Exception) {
            Log.e(TAG, "Exception ${e.message}")
        }

        throw Exception("** Error")
    }

    fun apiGroup(): GroupService {
        try {
            return Retrofit.Builder()
                .client(authHttpClient())
                .baseUrl(Constants.SERVER_URL_API + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GroupService::class.java)
        } catch (e: SocketTimeoutException) {
            Log.e(TAG, "Timeout exception ${e.message}")
        } catch (e: Exception) {
            Log.e(TAG, "Exception ${e.message}")
        }

        throw Exception("** Error")
    }

    fun apiEvent(): EventService {
        try {
            return Retrofit.Builder()
                .client(authHttpClient())
                .baseUrl(Constants.SERVER_URL_API + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(EventService::class.java)
        } catch (e: SocketTimeoutException) {
            Log.e(TAG, "Timeout exception ${e.message}")
        } catch (e: Exception) {
            Log.e(TAG, "Exception ${e.message}")
        }

        throw Exception("** Error")
    }

    fun apiNotification(): NotificationService {
        try {
            return Retrofit.Builder()
                .client(authHttpClient())
                .baseUrl(Constants.SERVER_URL_API + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(NotificationService::class.java)
        } catch (e: SocketTimeoutException) {
            Log.e(TAG, "Timeout exception ${e.message}")
        } catch (e: Exception) {
            Log.e(TAG, "Exception ${e.message}")
        }

        throw Exception("** Error")
    }

    fun apiPush(): PushManagerService {
        try {
            return Retrofit.Builder()
                .client(authHttpClient())
                .baseUrl(Constants.SERVER_URL_API + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PushManagerService::class.java)
        } catch (e: SocketTimeoutException) {
            Log.e(TAG, "Timeout exception ${e.message}")
        } catch (e: Exception) {
            Log.e(TAG, "Exception ${e.message}")
        }

        throw Exception("** Error")
    }

    /**
     * Builds a fresh client on each call with 30-second connect, read and write timeouts. OkHttp
     * runs application interceptors in the order they were added, so AuthInterceptor handles each
     * request before TimeoutInterceptor does.
     */
    private fun authHttpClient(): OkHttpClient {
        return OkHttpClient
            .Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(AuthInterceptor(context))
            .addInterceptor(TimeoutInterceptor(context))
            .build()
    }

    /**
     * No timeouts are set, so OkHttp's 10-second defaults apply. No AuthInterceptor is added; only
     * TimeoutInterceptor wraps requests.
     */
    private fun httpClient(): OkHttpClient {
        return OkHttpClient
            .Builder()
            .addInterceptor(TimeoutInterceptor(context))
            .build()
    }
    
    /**
     * Reports whether the active network has a Wi-Fi or cellular transport. It inspects only the
     * capabilities the system reports and sends no request.
     */
    fun checkForInternet(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // If there is no active network, or no capabilities can be read for it, the method returns
        // false early.
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        // Any other transport, such as Ethernet alone, yields false even though it may carry
        // traffic.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            else -> false
        }
    }
}
