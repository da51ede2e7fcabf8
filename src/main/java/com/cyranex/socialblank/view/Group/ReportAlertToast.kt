/*
 * No-argument callable that shows the report_alert string as a long toast when invoked.
 */
package com.cyranex.socialblank.view.Group

import android.content.Context
import android.widget.Toast
import com.cyranex.socialblank.R

class ReportAlertToast(private val context: Context):() -> Unit {
    override fun invoke() {
        Toast.makeText(context, R.string.report_alert, Toast.LENGTH_LONG).show()
    }
}
