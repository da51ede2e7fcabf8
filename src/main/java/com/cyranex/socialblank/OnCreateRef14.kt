/*
 * Exposes MainActivity.purchaseFlow as a function from a product's details to a billing result, so
 * a caller can start a purchase without holding the activity.
 */
package com.cyranex.socialblank

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import kotlin.jvm.internal.FunctionReferenceImpl

private class OnCreateRef14(receiver: MainActivity?) :
    FunctionReferenceImpl(
        1,
        receiver,
        MainActivity::class.java,
        "purchaseFlow",
        "purchaseFlow(Lcom/android/billingclient/api/ProductDetails;)Lcom/android/billingclient/api/BillingResult;",
        0
    ),
    Function1<ProductDetails, BillingResult> {
    override fun invoke(p0: ProductDetails): BillingResult {
        // Returns purchaseFlow's result unchanged, so the caller can inspect its response code.
        return (this.receiver as MainActivity).purchaseFlow(p0)
    }
}
