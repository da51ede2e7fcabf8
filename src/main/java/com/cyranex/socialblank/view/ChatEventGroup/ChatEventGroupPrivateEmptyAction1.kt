/*
 * A singleton no-arg function whose invoke does nothing and returns Unit.
 */
package com.cyranex.socialblank.view.ChatEventGroup

object ChatEventGroupPrivateEmptyAction1 : () -> Unit {
    override fun invoke() = Unit
}
