/*
 * Action that shows a long "Error" toast, using whatever context the ref holds when invoked.
 */
package com.cyranex.socialblank.view.Event

import android.content.Context
import android.widget.Toast
import kotlin.jvm.internal.Ref

class EventSettingsShowError(
    private val context: Ref.ObjectRef<Context>,
): () -> Unit {
    override fun invoke() {
        Toast.makeText(context.element, "Error", Toast.LENGTH_LONG).show()
    }
}
