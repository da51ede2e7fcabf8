package com.cyranex.socialblank.viewmodel

/**
 * A function object that takes a no-argument callback; invoke does nothing with it.
 */
internal object RequestMediaPicOnlyPermissionCallback : (() -> Unit) -> Unit {
    override fun invoke(it: () -> Unit) {

    }
}
