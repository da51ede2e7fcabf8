/*
 * Second do-nothing callback, identical in behavior to PickMediaNoOp1.
 */
package com.cyranex.socialblank.view.PrivateChat

internal object PickMediaNoOp2 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
