/*
 * Click handler that sets the given report pop-up flag to true.
 */
package com.cyranex.socialblank.view

import androidx.compose.runtime.MutableState

class PublicChatReportOpen(private val showPopUpReport: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showPopUpReport.value = true
    }
}
