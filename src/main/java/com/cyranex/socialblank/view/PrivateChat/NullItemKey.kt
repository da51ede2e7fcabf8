/*
 * Key function that returns null for every item it gets.
 */
package com.cyranex.socialblank.view.PrivateChat

object NullItemKey : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
