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
 * Same 50.dp size and primary tint as OtherUserLikeIcon, so the two action icons stay visually
 * balanced in a row.
 */
internal val OtherUserReviewIcon: @Composable RowScope.() -> Unit = {
    Icon(
        painter = painterResource(R.drawable.`icon_thumbsup`),
        contentDescription = "Review",
        modifier = Modifier.size(50.dp),
        tint = colorResource(R.color.colorPrimary)
    )
}
