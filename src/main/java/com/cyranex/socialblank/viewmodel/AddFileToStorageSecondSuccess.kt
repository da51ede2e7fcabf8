package com.cyranex.socialblank.viewmodel

class AddFileToStorageSecondSuccess(
        private val success: () -> Unit
) : () -> Unit {
    /**
     * Pure pass-through to the success lambda given at construction.
     */
    override fun invoke() {
        success()
    }
}
