/*
 * Shared no-argument callback whose invoke does nothing and returns Unit.
 */
package com.cyranex.socialblank.view

internal object NoopAction : () -> Unit {

    override fun invoke() = Unit
}
