/*
 * A key function that ignores its argument and always returns null.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import kotlin.jvm.functions.Function1

internal object DefaultItemKey: Function1<Any, Void?>{
    override fun invoke(ignore: Any): Void? {
        return null
    }
}
