/*
 * Callback that does nothing, for places that require a () -> Unit.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

object SingleMessageNoOpFirst : () -> Unit {
    override fun invoke() {}
}
