/*
 * When invoked, sets the profile view model's product list from the product details held by the
 * activity's login view model.
 */
package com.cyranex.socialblank

import com.cyranex.socialblank.viewmodel.ProfilViewModel
import kotlin.jvm.internal.Lambda

internal class OnCreateLambda11(
    private val profilViewModel: ProfilViewModel,
    private val activity: MainActivity
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // The login list is read at each invoke, so a later call picks up whatever value it holds
        // then.
        profilViewModel.productList = activity.loginViewModel.productDetailsList
    }
}
