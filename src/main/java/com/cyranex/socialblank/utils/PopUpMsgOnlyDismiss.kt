/*
 * Wraps a dismiss callback in a no-argument function object that just forwards each call.
 */
package com.cyranex.socialblank.utils

import kotlin.jvm.internal.Lambda

internal class PopUpMsgOnlyDismiss(
    private val onDismiss: () -> Unit
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        onDismiss()
    }
}
