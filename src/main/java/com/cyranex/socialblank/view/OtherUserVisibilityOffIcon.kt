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
 * Counterpart of OtherUserVisibilityIcon, with matching size, tint and description, so toggling between
 * them never shifts the row layout.
 */
internal val OtherUserVisibilityOffIcon: @Composable RowScope.() -> Unit = {
    Icon(
        painter = painterResource(R.drawable.`visibility_off`),
        contentDescription = "Show private",
        modifier = Modifier.size(35.dp),
        tint = colorResource(R.color.colorPrimary)
    )
}
