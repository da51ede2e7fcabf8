/*
 * A function object that does nothing when invoked, usable wherever a no-argument callback is
 * required.
 */
package com.cyranex.socialblank.utils

object LoadingScreenAction : () -> Unit {
    override fun invoke() {}
}
