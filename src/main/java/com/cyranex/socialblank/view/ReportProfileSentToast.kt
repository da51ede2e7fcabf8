/*
 * Shows a long toast with the report_alert message; ReportProfileAction passes it to reportUser as
 * the success callback.
 */
package com.cyranex.socialblank.view

import android.content.Context
import android.widget.Toast
import com.cyranex.socialblank.R

internal class ReportProfileSentToast(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(context, R.string.report_alert, Toast.LENGTH_LONG).show()
    }
}
