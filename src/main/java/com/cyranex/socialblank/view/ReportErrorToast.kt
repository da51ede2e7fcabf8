/*
 * Packages a long toast with the error_serv_no_respond string as a no-argument callback.
 */
package com.cyranex.socialblank.view

import android.content.Context
import android.widget.Toast
import com.cyranex.socialblank.R

internal class ReportErrorToast(private val context: Context) : () -> Unit {
    override fun invoke() {
        Toast.makeText(context, R.string.error_serv_no_respond, Toast.LENGTH_LONG).show()
    }
}
