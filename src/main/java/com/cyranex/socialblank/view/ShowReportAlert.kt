/*
 * Callback bound to a Context that shows the report_alert string resource as a long toast each
 * time it is invoked.
 */
package com.cyranex.socialblank.view

import android.content.Context
import android.widget.Toast
import com.cyranex.socialblank.R

internal class ShowReportAlert(
    private val context: Context
) : () -> Unit {

    override fun invoke() =
        Toast.makeText(
            context,
            R.string.report_alert,
            Toast.LENGTH_LONG
        ).show()
}
