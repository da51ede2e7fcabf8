/*
 * Supplies a row-scoped composable that shows the confirm_report string in the textColor colour at
 * 12.sp, resolving both resources during each composition.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R

internal val OtherUserConfirmReportLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.confirm_report),
        color = colorResource(R.color.textColor),
        fontSize = 12.sp
    )
}
