/*
 * Callback that shows the error_alert_block string as a long toast with the context it was built
 * with.
 */
package com.cyranex.socialblank.view

import android.content.Context
import android.widget.Toast
import com.cyranex.socialblank.R

internal class MapViewShowBlockedToast(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(
            context,
            R.string.error_alert_block,
            Toast.LENGTH_LONG
        ).show()
    }
}
