/*
 * Renders a message-only popup body in Compose: a rounded, elevated card with one centered string
 * resource above a full-width OK button. The class holds only the text resource id and a dismiss
 * callback. Pressing OK calls onDismiss and changes nothing here, so whatever hosts the popup
 * decides when to hide it.
 */
package com.cyranex.socialblank.utils

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R

/**
 * idTextBody must be a string resource id, because Content resolves it with stringResource on each
 * composition.
 */
internal class PopUpDefaultMsgOnlyContent(
    private val idTextBody: Int,
    private val dirty: Int,
    private val onDismiss: () -> Unit
){
    @Composable
    fun Content() {
        // Clipping to a 10 dp rounded shape gives the card its corners, and the background comes
        // from the app's color resources.
        Surface(
            modifier = Modifier
                .clip(shape = RoundedCornerShape(10.dp)),
            color = colorResource(id = R.color.backTextField),
            elevation = 4.dp
        ) {
            // Centers the text and button horizontally with 5 dp between them, inside 10 dp of top
            // and bottom padding.
            Column(
                modifier = Modifier
                    .padding(vertical = 10.dp),
                verticalArrangement = Arrangement.spacedBy(space = 5.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = idTextBody),
                    modifier = Modifier
                        .padding(horizontal = 15.dp),
                    style = TextStyle(
                        color = colorResource(id = R.color.textColor),
                        fontSize = 16.sp
                    ),
                    textAlign = TextAlign.Center
                )
                // The label uses the platform's built-in OK string, so the app needs no resource
                // of its own for it.
                Button(
                    onClick = {
                        onDismiss()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 36.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color.LightGray),
                    content = { Text(text = stringResource(id = android.R.string.ok)) }
                )
            }
        }
    }
}
