/*
 * Click handler that shows a long "Error" toast with whatever Context the shared Ref.ObjectRef
 * holds at call time.
 */
package com.cyranex.socialblank.view.Group

import android.content.Context
import android.widget.Toast
import kotlin.jvm.internal.Ref

class GroupSettingsShowError(private val context: Ref.ObjectRef<Context>): () -> Unit {
    override fun invoke() {
        Toast.makeText(context.element, "Error", Toast.LENGTH_LONG).show()
    }

}
