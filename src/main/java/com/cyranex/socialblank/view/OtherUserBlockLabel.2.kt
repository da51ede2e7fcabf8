package com.cyranex.socialblank.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.cyranex.socialblank.R
import com.cyranex.socialblank.viewmodel.HomeViewModel

@Composable
fun RowScope.OtherUserBlockLabel(hvm: HomeViewModel?) {
    // A null view model counts as not blocked, so the label shows the block option.
    val blocked = hvm?.isBlockedOrBlockYou() == true
    // The label is green for unblock and red for block, matching BlockToggleAction.
    Text(
        if (blocked) stringResource(R.string.unblocked_bnt) else stringResource(R.string.blocked_bnt),
        color = if (blocked) Color.Green else Color.Red
    )
}
