/*
 * Wraps a callback so that invoking this object runs it unchanged.
 */
package com.cyranex.socialblank.utils

class CountForAskReviewAction(val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}
