/*
 * Wraps a no-argument callback so that invoking this object simply runs it.
 */
package com.cyranex.socialblank.viewmodel

class AddFileToStorageSuccess(
    private val success: () -> Unit
) : (() -> Unit) {
    override fun invoke() {
        runSuccess()
    }

    private fun runSuccess() {
        success.invoke()
    }
}
