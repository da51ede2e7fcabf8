/*
 * Shows a long toast with the error_serv_no_respond message; ReportBehaviorAction passes it to
 * reportUser as the error callback.
 */
package com.cyranex.socialblank.view

import android.content.Context
import android.widget.Toast
import com.cyranex.socialblank.R

internal class ReportBehaviorErrorToast(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(context, R.string.error_serv_no_respond, Toast.LENGTH_LONG).show()
    }
}
