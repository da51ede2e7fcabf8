/*
 * Turns a video-upload error lambda into a () -> Unit function object.
 */
package com.cyranex.socialblank.viewmodel

class AddVideoToStorageError(
        private val error: () -> Unit
) :() -> Unit {
    /**
     * Pure pass-through to the error lambda given at construction.
     */
    override fun invoke() {
        error()
    }
}
