package com.cyranex.socialblank.view

/**
 * Zero-argument callback with no effect, for places requiring a handler.
 */
private val BoxNoGpsNoOp: () -> Unit = {
    // No action
}
