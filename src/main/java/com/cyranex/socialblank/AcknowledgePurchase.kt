/*
 * Reports a purchase acknowledgement to the user API from MainActivity, running the call on the IO
 * dispatcher.
 */
package com.cyranex.socialblank

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.acknowledgePurchase() {
    withContext(Dispatchers.IO) {
        apiClient.apiUser().purchaseAcknowledge()
    }
}
