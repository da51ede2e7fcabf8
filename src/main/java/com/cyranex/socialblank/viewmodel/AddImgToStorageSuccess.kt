/*
 * Wraps an image-upload success lambda so it can be passed as () -> Unit.
 */
package com.cyranex.socialblank.viewmodel

class AddImgToStorageSuccess(
private val success: () -> Unit
) : () -> Unit {
    /**
     * Forwards to the wrapped lambda, adding no behaviour of its own.
     */
    override fun invoke() {
        success()
    }
}
