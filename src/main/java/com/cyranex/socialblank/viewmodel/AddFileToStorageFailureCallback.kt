/*
 * Wraps a no-argument failure handler so it can be passed as a function value.
 */
package com.cyranex.socialblank.viewmodel

class AddFileToStorageFailureCallback (private val onError: () -> Unit) : () -> Unit {
    override fun invoke() {
        onError.invoke()
    }
}
