/*
 * A no-argument callable that shows a long "Error" toast each time it is invoked.
 */
package com.cyranex.socialblank.view.Group

import android.content.Context
import android.widget.Toast

class ErrorToast(private val context: Context): () -> Unit {
    override fun invoke() {
        Toast.makeText(context, "Error", Toast.LENGTH_LONG).show()
    }
}
