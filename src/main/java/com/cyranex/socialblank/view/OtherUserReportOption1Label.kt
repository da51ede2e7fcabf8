/*
 * Supplies a row-scoped composable that shows the report_bnt_1 string in the textColor colour.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.cyranex.socialblank.R

/**
 * With no fontSize given, the text takes its size from the surrounding text style, unlike the
 * 12.sp confirm label.
 */
internal val OtherUserReportOption1Label: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.report_bnt_1),
        color = colorResource(R.color.textColor)
    )
}
