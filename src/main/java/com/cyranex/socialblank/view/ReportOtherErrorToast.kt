/*
 * Shows the error_serv_no_respond string as a long toast on the stored context each time it is
 * invoked.
 */
package com.cyranex.socialblank.view

import android.content.Context
import android.widget.Toast

import com.cyranex.socialblank.R

private class ReportOtherErrorToast(
    private val context: Context
) : Function0<Unit> {
    override fun invoke() {
        Toast.makeText(context, R.string.error_serv_no_respond, Toast.LENGTH_LONG).show()
    }
}
