/*
 * A no-argument callback that shows a long toast with the fixed text "Error" in the held context.
 */
package com.cyranex.socialblank.view.Event

import android.content.Context
import android.widget.Toast

internal class EventDetailErrorToast(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(
            context,
            "Error",
            Toast.LENGTH_LONG
        ).show()
    }
}
