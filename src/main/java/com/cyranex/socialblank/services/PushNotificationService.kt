package com.cyranex.socialblank.services

import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Firebase messaging callbacks. Received messages are logged with their type and data map.
 */
class PushNotificationService : FirebaseMessagingService() {
    val TAG = "PushNotifications"

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Log.d(TAG, "message received")
        Log.d(TAG, "" + remoteMessage.messageType)
        Log.d(TAG, "" + remoteMessage.data)


    }
}
