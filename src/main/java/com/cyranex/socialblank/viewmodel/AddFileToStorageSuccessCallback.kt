/*
 * Wraps a no-argument success handler so it can be passed as a function value.
 */
package com.cyranex.socialblank.viewmodel

class AddFileToStorageSuccessCallback(private val onSuccess: () -> Unit) : () -> Unit {
    override fun invoke() {
        onSuccess.invoke()
    }
}
