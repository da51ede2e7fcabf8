/*
 * Draws a bold 15sp line of text from the string resource idText in the textColor colour; idText
 * must name an existing string resource, as stringResource throws otherwise.
 */
package com.cyranex.socialblank.controller

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R

/**
 * Screen title between the two icons of a header row.
 */
@Composable
fun TitleScreen(idText: Int) {
    Text(
        stringResource(idText),
        color = colorResource(R.color.textColor),
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold
    )
}
