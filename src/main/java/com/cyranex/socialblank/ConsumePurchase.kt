/*
 * Consumes a purchase through the billing client, then reports the acknowledgement to the user
 * API.
 */
package com.cyranex.socialblank

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.consumePurchase

suspend fun MainActivity.consumePurchaseAndAcknowledge(consumeParams: ConsumeParams) {

    val result = billingClient.consumePurchase(consumeParams)
    // Only an OK response code leads to the server call; any other code returns without reporting
    // anything.
    if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
        apiClient.apiUser().purchaseAcknowledge()
    }
}
