package com.cyranex.socialblank.services

import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.cyranex.socialblank.repository.HomeRepository
import com.cyranex.socialblank.viewmodel.HomeViewModel

/**
 * Firebase messaging callbacks. Received messages are logged with their type and data map.
 */
class PushNotificationService : FirebaseMessagingService() {
    val TAG = "PushNotifications"

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The new token is registered with the backend (POST users/push/token) for the signed-in
        // user; the service may run without the activity, so it builds its own view model.
        HomeViewModel(HomeRepository(ApiClient(applicationContext))).pushToken(applicationContext, token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Log.d(TAG, "message received")
        Log.d(TAG, "" + remoteMessage.messageType)
        Log.d(TAG, "" + remoteMessage.data)


    }
}
