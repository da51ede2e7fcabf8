package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.cyranex.socialblank.R

// Shared composable lambda instances used by the new event form.
object `ComposableSingletons$NewEventFormKt` {

    // Content of the "add" button: a large tinted plus icon.
    @Suppress("ObjectPropertyName", "NonAsciiCharacters")
    internal val `lambda-1`: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.add),
            contentDescription = "Add",
            modifier = Modifier.size(ButtonDefaults.IconSize * 4),
            tint = colorResource(R.color.colorPrimary),
        )
    }

    // Label for the place name field.
    @Suppress("ObjectPropertyName", "NonAsciiCharacters")
    internal val `lambda-2`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.place_name),
            color = colorResource(R.color.textColor),
        )
    }
}
