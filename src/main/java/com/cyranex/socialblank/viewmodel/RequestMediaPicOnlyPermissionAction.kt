package com.cyranex.socialblank.viewmodel

/**
 * As a default, the passed action is never invoked.
 */
object RequestMediaPicOnlyPermissionAction : (() -> Unit) -> Unit {
    // Default callback: ignores the given action.
    override fun invoke(it: () -> Unit) {
    }
}
