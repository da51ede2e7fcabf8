/*
 * Reports the displayed user for an abusive photo through reportUser, then closes the menu.
 */
package com.cyranex.socialblank.view

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.viewmodel.HomeViewModel

internal class ReportPhotoAction(
    private val hvm: HomeViewModel,
    private val context: Context,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The reason is a fixed French label; the success and error callbacks each show a long
        // toast in the given context.
        reportUser(
            hvm = hvm,
            reason = "Photo abusive",
            success = ReportPhotoSentToast(context),
            error = ReportPhotoErrorToast(context)
        )
        // The menu is closed after the reportUser call returns.
        expanded.value = false
    }
}
