/*
 * Shows the report_alert string resource as a long Toast whenever this no-argument callback is
 * invoked.
 */
package com.cyranex.socialblank.view.Group

import android.content.Context
import android.widget.Toast
import com.cyranex.socialblank.R

class GroupDetailReportAlert(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(context, R.string.report_alert, Toast.LENGTH_LONG).show()
    }
}
