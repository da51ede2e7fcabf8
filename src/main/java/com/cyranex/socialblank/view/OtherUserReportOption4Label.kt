/*
 * Supplies a row-scoped composable that shows the report_bnt_4 string in the textColor colour.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.cyranex.socialblank.R

/**
 * Without a fontSize the size comes from the surrounding text style, matching the other report
 * option labels.
 */
internal val OtherUserReportOption4Label: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.report_bnt_4),
        color = colorResource(R.color.textColor)
    )
}
