/*
 * Wraps onDismiss as a function object that forwards each call to it.
 */
package com.cyranex.socialblank.utils

class PopUpDismissAction(private val onDismiss : () -> Unit) : () -> Unit{
    override fun invoke() {
        onDismiss()
    }
}
