/*
 * Renders the text of the block menu entry, picking both the string resource and the colour from
 * the view model's isBlockedOrBlockYou flag.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.cyranex.socialblank.R
import com.cyranex.socialblank.viewmodel.HomeViewModel

// Label of the block/unblock menu entry: green "unblock" when blocked, red "block" otherwise
@Composable
fun RowScope.OtherUserBlockLabel(
    hvm: HomeViewModel?
) {
    // A null view model counts as not blocked, so the red blocked_bnt label shows.
    val label = if(hvm?.isBlockedOrBlockYou == true) stringResource(R.string.unblocked_bnt)
    else stringResource(R.string.blocked_bnt)
    Text(
        text = label,
        color = if(hvm?.isBlockedOrBlockYou == true) Color.Green else Color.Red
    )
}
