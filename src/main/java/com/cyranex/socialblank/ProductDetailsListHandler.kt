/*
 * Stores a received ProductDetails list on the LoginViewModel, replacing its previous
 * productDetailsList; empty lists are stored unchanged.
 */
package com.cyranex.socialblank

import com.android.billingclient.api.ProductDetails
import com.cyranex.socialblank.viewmodel.LoginViewModel

class ProductDetailsListHandler(private val lvm: LoginViewModel) : (List<ProductDetails>) -> Unit{
    override fun invoke(productDetailsList: List<ProductDetails>) {
        lvm.productDetailsList = productDetailsList
    }
}
