/*
 * Turns a video-upload success lambda into a () -> Unit function object.
 */
package com.cyranex.socialblank.viewmodel

class AddVideoToStorageSuccess(
        private val success: () -> Unit
) : () -> Unit {
    /**
     * Pure pass-through to the success lambda given at construction.
     */
    override fun invoke() {
        success()
    }
}
