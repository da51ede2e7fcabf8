/*
 * A menu action that sends a "Faux profil" report through reportUser, passing alert and error
 * toasts as the two callbacks.
 */
package com.cyranex.socialblank.view

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.viewmodel.HomeViewModel

internal class ReportFakeProfileAction(
    private val hvm: HomeViewModel,
    private val context: Context,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        /* Signaler faux prodfil */
        reportUser(hvm, "Faux profil", ReportAlertToast(context), ReportErrorToast(context))
        // Closes the menu as soon as reportUser returns, whichever callback later runs.
        expanded.value = false
    }
}
