/*
 * Callback that shows a long toast with the fixed text "Error" in the given context.
 */
package com.cyranex.socialblank.view.PrivateChat

import android.content.Context
import android.widget.Toast

internal class ShowErrorToast(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(context, "Error", Toast.LENGTH_LONG).show()
    }
}
