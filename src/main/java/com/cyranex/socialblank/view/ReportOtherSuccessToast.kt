/*
 * Shows the report_alert string as a long toast on the stored context each time it runs.
 */
package com.cyranex.socialblank.view

import android.content.Context
import android.widget.Toast

import com.cyranex.socialblank.R

private class ReportOtherSuccessToast(
    private val context: Context
) : Function0<Unit> {
    override fun invoke() {
        Toast.makeText(context, R.string.report_alert, Toast.LENGTH_LONG).show()
    }
}
