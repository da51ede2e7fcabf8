/*
 * Renders the delete-account label as one Text, with its string and color looked up from app
 * resources at composition time.
 */
package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.cyranex.socialblank.R

/**
 * Being a RowScope extension, this can only be called inside a Row's content, even though the body
 * uses nothing from the scope.
 */
@Composable
internal fun RowScope.DeleteAccountTitle() {
    Text(
        text = stringResource(id = R.string.bnt_delete_account),
        color = colorResource(id = R.color.cancelColor)
    )
}
