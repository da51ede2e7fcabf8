/*
 * Wraps a back action: invoking it pops the main controller's back stack.
 */
package com.cyranex.socialblank

import androidx.navigation.NavHostController

private class OnCreateLambda23(private val mainController: NavHostController) : () -> Boolean {
    override fun invoke(): Boolean {
        // The Boolean tells the caller whether a destination was actually popped.
        return mainController.popBackStack()
    }
}
