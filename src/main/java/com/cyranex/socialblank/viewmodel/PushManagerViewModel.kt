/*
 * Fetches and resets push-notification counts through PushManagerRepository and exposes the latest
 * count as Compose state. Each request runs on the IO dispatcher, logs and drops an IOException,
 * and switches to Main before changing state. After a successful reset, resetPush calls
 * getPushNotifCount so the count refreshes.
 */
package com.cyranex.socialblank.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.google.gson.JsonObject
import com.cyranex.socialblank.model.BadgeType
import com.cyranex.socialblank.repository.PushManagerRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import timber.log.Timber

class PushManagerViewModel(private val pushManagerRepository: PushManagerRepository) : ViewModel() {

    /**
     * Holds the most recently launched request, and every call to either method overwrites it.
     */
    private var job: Job? = null

    /**
     * Stays null until a successful fetch, and a null body or null data sets it back to null.
     */
    var pushCount by mutableStateOf<JsonObject?>(null)

    fun getPushNotifCount() {

        job = GlobalScope.launch(Dispatchers.IO) {
            // Only IOException is caught here, so other exceptions leave the coroutine.
            val response = try {
                pushManagerRepository.getPushCount()
            } catch (e: IOException) {
                Timber.tag("PushManagerViewModel").i(e, "request failed")
                return@launch
            }

            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    pushCount = response.body()?.data
                } else {
                    Timber.tag("PushManagerViewModel").i("response error")
                }
            }
        }
    }

    fun resetPush(typeNotif: BadgeType) {

        job = GlobalScope.launch(Dispatchers.IO) {
            val response = try {
                pushManagerRepository.resetPush(typeNotif)
            } catch (e: IOException) {
                Timber.tag("resetPush").i(e, "request failed")
                return@launch
            }

            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    // Launches a fresh fetch, which replaces job again.
                    getPushNotifCount()
                } else {
                    Timber.tag("resetPush").i("response error")
                }
            }
        }
    }
}
