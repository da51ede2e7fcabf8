/*
 * Renders a pop-up body as a rounded, elevated card whose text and actions come from the
 * constructor: two string resource ids and two callbacks. The caller composes it by calling the
 * instance like a function from composable code. The class keeps only these read-only values
 * between compositions. Both buttons only forward clicks to the supplied lambdas, so hiding the
 * pop-up or acting on the choice is up to the caller.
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
 * Card shown by the default pop-up: a centered message, a validate button
 * and a dismiss button.
 */
internal class PopUpDefaultContent(
    private val idTextBody: Int,
    private val validate: () -> Unit,
    private val onDismiss: () -> Unit,
    private val idTextBntValidate: Int
) {
    /**
     * The operator lets the holder write content(); being composable, it may only be called from
     * other composable code, and its resource lookups run again on recomposition.
     */
    @Composable
    operator fun invoke() {
        // Resources are read here rather than in the constructor because these lookups need an
        // active composition.
        val colorResource = colorResource(R.color.backTextField)
        // Clipping to 10dp corners keeps the background and children inside the rounded outline.
        val clip = Modifier.clip(RoundedCornerShape(10.dp))
        val elevation = 4.dp
        Surface(
            modifier = clip,
            color = colorResource,
            elevation = elevation
        ) {
            // The 10dp vertical padding gives a top and bottom margin inside the card, and
            // children are stacked 5dp apart.
            Column(
                modifier = Modifier.padding(vertical = 10.dp),
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Only the body text gets the 15dp side inset; the buttons use their own 36dp
                // inset. idTextBody must be an existing string resource id; an unknown id throws
                // at composition.
                Text(
                    text = stringResource(idTextBody),
                    modifier = Modifier.padding(horizontal = 15.dp),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = colorResource(R.color.textColor),
                        fontSize = 16.sp
                    )
                )
                // The click only calls validate; it does not dismiss, so the caller must close the
                // pop-up if that is wanted.
                Button(
                    onClick = { validate() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 36.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colorResource(R.color.colorPrimary)
                    )
                ) {
                    // The label comes from idTextBntValidate, which must also be an existing
                    // string resource id.
                    Text(
                        text = stringResource(idTextBntValidate),
                        color = colorResource(R.color.textColor),
                        style = TextStyle(fontSize = 16.sp)
                    )
                }
                // It spans the same width as the validate button but uses a fixed light gray
                // rather than a resource color.
                Button(
                    onClick = { onDismiss() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 36.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color.LightGray
                    )
                ) {
                    // The label is the platform cancel string, so it cannot be set through the
                    // constructor.
                    Text(
                        text = stringResource(android.R.string.cancel),
                        color = colorResource(R.color.textColor),
                        style = TextStyle(fontSize = 16.sp)
                    )
                }
            }
        }
    }
}
