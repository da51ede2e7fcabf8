/*
 * Renders the edit-event title as one Text, with its string and color taken from app resources at
 * composition time.
 */
package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.cyranex.socialblank.R

@Composable
internal fun RowScope.EditEventTitle() {
    // The color is the ordinary text color, not the cancel color that the delete-account title in
    // the same package uses.
    Text(
        text = stringResource(id = R.string.title_edit_event),
        color = colorResource(id = R.color.textColor)
    )
}
