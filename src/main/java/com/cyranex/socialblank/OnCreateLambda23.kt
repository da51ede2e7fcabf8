package com.cyranex.socialblank

import androidx.navigation.NavHostController
import kotlin.jvm.internal.Lambda

private class OnCreateLambda23(private val mainController: NavHostController) :
    Lambda<Boolean>(0), Function0<Boolean> {
    override fun invoke(): Boolean {
        // Returns false when no entry could be popped, leaving back handling to the caller.
        return mainController.popBackStack()
    }
}
