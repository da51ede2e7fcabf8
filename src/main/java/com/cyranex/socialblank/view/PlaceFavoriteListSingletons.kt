/*
 * Provides one reusable star icon slot, drawn at 50 dp in plain white rather than with a color
 * resource.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R

/**
 * Like the other icon slots, the RowScope receiver limits calls to Row-scoped content, and the
 * description text is used as written.
 */
val deleteFavoriteIcon: @Composable RowScope.() -> Unit = {
    Icon(
        painterResource(R.drawable.star),
        "delete_favorite",
        Modifier.size(50.dp),
        Color.White)
}
