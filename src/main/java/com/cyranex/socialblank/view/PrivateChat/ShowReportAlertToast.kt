/*
 * Callback that shows a long toast with the localized report_alert string resource.
 */
package com.cyranex.socialblank.view.PrivateChat

import android.content.Context
import android.widget.Toast
import com.cyranex.socialblank.R

internal class ShowReportAlertToast(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // Passing the resource ID lets Toast resolve the string for the current locale.
        Toast.makeText(
            context,
            R.string.report_alert,
            Toast.LENGTH_LONG
        ).show()
    }
}
