/*
 * A no-argument callback showing the report_alert string resource as a long toast, usable wherever
 * a () -> Unit is expected.
 */
package com.cyranex.socialblank.view.Event

import android.content.Context
import android.widget.Toast

import com.cyranex.socialblank.R

internal class EventDetailReportAlert(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        Toast
            .makeText(
                context,
                R.string.report_alert,
                Toast.LENGTH_LONG
            )
            .show()
    }
}
