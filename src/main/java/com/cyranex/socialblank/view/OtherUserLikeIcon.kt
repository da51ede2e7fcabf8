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
 * At 50.dp this is larger than the 35.dp visibility icons and matches OtherUserReviewIcon, so both
 * action icons take equal space.
 */
internal val OtherUserLikeIcon: @Composable RowScope.() -> Unit = {
    Icon(
        painter = painterResource(R.drawable.`icon_heart`),
        contentDescription = "Like_profil",
        modifier = Modifier.size(50.dp),
        tint = colorResource(R.color.colorPrimary)
    )
}
