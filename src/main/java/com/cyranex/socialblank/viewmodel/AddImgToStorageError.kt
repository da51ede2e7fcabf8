/*
 * Wraps an image-upload error lambda as a plain () -> Unit function object.
 */
package com.cyranex.socialblank.viewmodel

class AddImgToStorageError(
        private val error: () -> Unit
) : () -> Unit {
    /**
     * Calls the wrapped error lambda and nothing else on each invoke.
     */
    override fun invoke() {
        error()
    }
}
