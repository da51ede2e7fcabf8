/*
 * Provides a zero-argument callback whose invocation does nothing at all.
 */
package com.cyranex.socialblank.view

private object NoOpAction : Function0<Unit> {
    override operator fun invoke() {}
}
