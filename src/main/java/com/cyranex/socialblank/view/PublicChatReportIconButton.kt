/*
 * Report icon button that, when clicked, sets showPopUpReport to true.
 */
package com.cyranex.socialblank.view

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PriorityHigh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun PublicChatReportIconButton(showPopUpReport: MutableState<Boolean>) {
    // Keying remember on the state reuses the same click handler across recompositions until a
    // different state object is passed.
    val onClick = remember(showPopUpReport) { PublicChatReportOpen(showPopUpReport) }
    IconButton(onClick = onClick) {
        Icon(Icons.Outlined.PriorityHigh, contentDescription = "Report")
    }
}
