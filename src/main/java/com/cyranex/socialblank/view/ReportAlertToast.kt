/*
 * Packages a long toast with the report_alert string as a no-argument callback.
 */
package com.cyranex.socialblank.view

import android.content.Context
import android.widget.Toast
import com.cyranex.socialblank.R

internal class ReportAlertToast(private val context: Context) : () -> Unit {
    override fun invoke() {
        Toast.makeText(context, R.string.report_alert, Toast.LENGTH_LONG).show()
    }
}
