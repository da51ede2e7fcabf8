package com.cyranex.socialblank.viewmodel

/**
 * Being an object, every default use shares this single no-op instance.
 */
object ResetEventInComingDataAction : () -> Unit {
    // Default callback: does nothing.
    override fun invoke() {
    }
}
