/*
 * A second do-nothing () -> Unit callback, separate from SingleMessageNoOpFirst.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

object SingleMessageNoOpSecond : () -> Unit {
    override fun invoke() {}
}
