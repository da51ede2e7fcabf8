/*
 * Zero-argument callback whose invoke does nothing, for slots that require a handler.
 */
package com.cyranex.socialblank.view

object PlacePicNoOp: () -> Unit {
    override fun invoke() {}
}
