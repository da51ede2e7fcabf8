/*
 * Wraps an error callback as a no-argument function, and invoking it runs that callback through
 * callError.
 */
package com.cyranex.socialblank.viewmodel

internal class SendPhotoTodoFailure(
    private  val errorCallback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        callError()
    }

    internal fun callError() {
        errorCallback.invoke()
    }
}
