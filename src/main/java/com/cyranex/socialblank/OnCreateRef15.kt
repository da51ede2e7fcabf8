/*
 * Wraps MainActivity.registerBilling as a two-argument function that takes a Context and the
 * LoginViewModel.
 */
package com.cyranex.socialblank

import android.content.Context
import com.cyranex.socialblank.viewmodel.LoginViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

private class OnCreateRef15(receiver: MainActivity?) :
    FunctionReferenceImpl(
        2,
        receiver,
        MainActivity::class.java,
        "registerBilling",
        "registerBilling(Landroid/content/Context;Lcom/cyranex/socialblank/viewmodel/LoginViewModel;)V",
        0
    ),
    Function2<Context, LoginViewModel, Unit> {
    /**
     * Arguments are passed through in order; a receiver built as null makes the cast throw.
     */
    override fun invoke(p0: Context, p1: LoginViewModel) {
        (this.receiver as MainActivity).registerBilling(p0, p1)
    }
}
