package com.cyranex.socialblank.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R

/**
 * Uses the same 35.dp size, tint and description as OtherUserVisibilityOffIcon; only the drawable differs,
 * so swapping them keeps the row layout unchanged.
 */
internal val OtherUserVisibilityIcon: @Composable RowScope.() -> Unit = {
    Icon(
        painter = painterResource(R.drawable.`visibility`),
        contentDescription = "Show private",
        modifier = Modifier.size(35.dp),
        tint = colorResource(R.color.colorPrimary)
    )
}
