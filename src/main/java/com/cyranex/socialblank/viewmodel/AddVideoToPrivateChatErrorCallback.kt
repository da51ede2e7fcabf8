/*
 * Wraps the error handler for video posting as a callable function value.
 */
package com.cyranex.socialblank.viewmodel

class AddVideoToPrivateChatErrorCallback(private val onError: () -> Unit) : () -> Unit {
    override fun invoke() {
        onError.invoke()
    }
}
