/*
 * A singleton String callback whose invoke ignores its argument.
 */
package com.cyranex.socialblank.view

object DescriptionTextCallback: (String) -> Unit {
    override fun invoke(p1: String) {}
}
