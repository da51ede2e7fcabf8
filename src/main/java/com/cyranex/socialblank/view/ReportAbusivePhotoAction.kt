/*
 * Reports the viewed user through reportUser with a fixed reason for an abusive photo. It passes
 * two toast callbacks, the first showing report_alert and the second error_serv_no_respond, then
 * closes the menu.
 */
package com.cyranex.socialblank.view

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

import com.cyranex.socialblank.R
import com.cyranex.socialblank.viewmodel.HomeViewModel

private class ReportAbusivePhotoAction(
    private val hvm: HomeViewModel?,
    private val context: Context,
    private val expandedState: MutableState<Boolean>,
) : Function0<Unit> {
    override operator fun invoke() {
        reportUser(hvm, "Photo abusive",
            {
                Toast.makeText(context, R.string.report_alert, Toast.LENGTH_LONG).show()
            },
            {
                Toast.makeText(context, R.string.error_serv_no_respond, Toast.LENGTH_LONG).show()
            }
        )
        // The menu closes on every invocation, whichever callback reportUser runs.
        expandedState.value = false
    }
}
