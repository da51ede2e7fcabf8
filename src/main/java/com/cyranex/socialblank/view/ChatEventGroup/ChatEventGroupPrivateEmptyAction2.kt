/*
 * A separate singleton function object that also does nothing when invoked.
 */
package com.cyranex.socialblank.view.ChatEventGroup

object ChatEventGroupPrivateEmptyAction2 : () -> Unit {
    override fun invoke() = Unit
}
