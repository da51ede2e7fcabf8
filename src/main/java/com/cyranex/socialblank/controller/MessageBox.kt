/*
 * Two composables draw a modal overlay: a translucent layer over the whole screen that swallows
 * taps, with a rounded light-gray card in the middle holding a message and buttons. MessageBox
 * offers one OK button wired to close, while Confirm offers an optional cancel button and an ok
 * button in a right-aligned row. Missing labels fall back to string resources. Neither keeps any
 * state, so the caller decides when to compose them and must stop composing them from inside the
 * handlers to dismiss them.
 */
package com.cyranex.socialblank.controller

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R

/**
 * Pressing OK only calls close; the box stays on screen until the caller removes it from
 * composition.
 */
@Composable
fun MessageBox(text: String, close: () -> Unit) {
    // The empty click handler is not a no-op in effect: it consumes taps on the dimmed backdrop so
    // controls underneath cannot be reached while the box is shown.
    Box(
        modifier = Modifier
            .background(colorResource(id = R.color.transparentBackground))
            .fillMaxSize()
            .clickable(onClick = {})
    ) {
        // Modifier order matters here: padding precedes shadow and clip so the 40dp margins stay
        // outside the card, and clip precedes background so the gray fill follows the corners,
        // which RoundedCornerShape(20) rounds at 20 percent of the card's size.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 40.dp)
                .shadow(
                    elevation = 20.dp,
                    shape = RoundedCornerShape(20)
                )
                .clip(RoundedCornerShape(20))
                .background(Color.LightGray)
                .align(Alignment.Center)
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // The message has no bottom padding; the gap below it comes from the button's own
                // padding.
                Text(
                    text = text,
                    modifier = Modifier
                        .padding(
                            start = 20.dp,
                            top = 10.dp,end = 20.dp
                        )
                )
                // Alignment.End inside the Column pushes the single button to the right edge, and
                // its 10dp bottom padding forms the card's lower margin.
                Button (
                    onClick = { close() },
                    modifier = Modifier
                        .padding(end = 20.dp, bottom = 10.dp)
                        .align(Alignment.End),
                    colors = ButtonDefaults.buttonColors(Color.Gray)
                ) {
                    Text(
                        text = "OK", color = Color.DarkGray
                    )
                }
            }
        }
    }
}

/**
 * Confirmation dialog box with custom buttons
 * @param text - Dialog question
 * @param okButton - Right ok button text, if null use default text
 * @param cancelButton - Optional cancel button text left of ok, if null use default text, if empty hide button
 * @param ok - ok button handler
 * @param close - cancel button handler
 */
@Composable
fun Confirm(
    text: String,
    okButton: String? = null,
    cancelButton: String? = null,
    ok:() -> Unit,
    close: () -> Unit
) {
    // Same full-screen, tap-absorbing backdrop and centered card as MessageBox.
    Box(
        modifier = Modifier
            .background(colorResource(id = R.color.transparentBackground))
            .fillMaxSize()
            .clickable(onClick = {})
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 40.dp)
                .shadow(
                    elevation = 20.dp,
                    shape = RoundedCornerShape(20)
                )
                .clip(RoundedCornerShape(20))
                .background(Color.LightGray)
                .align(Alignment.Center)
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = text,
                    modifier = Modifier
                        .padding(
                            start = 20.dp,
                            top = 10.dp,end = 20.dp
                        )
                )
                // Arrangement.End packs the buttons to the right, so cancel sits left of ok, and
                // ok stays at the right edge when cancel is hidden.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // Three cases: null shows cancel with the bnt_cancel resource label, an empty
                    // string omits the button, and any other value is used as the label, so "No"
                    // shows a button reading No.
                    if (cancelButton != "") Button (
                        onClick = { close() },
                        modifier = Modifier
                            .padding(end = 20.dp, bottom = 10.dp),
                        colors = ButtonDefaults.buttonColors(Color.Gray)
                    ) {
                        Text(
                            text = cancelButton ?: stringResource(id = R.string.bnt_cancel)
                        )
                    }
                    // The ok button is always composed; a null okButton falls back to the bnt_ok
                    // resource.
                    Button (
                        onClick = { ok() },
                        modifier = Modifier
                            .padding(end = 20.dp, bottom = 10.dp),
                        colors = ButtonDefaults.buttonColors(Color.Gray)
                    ) {
                        Text(
                            text = okButton ?: stringResource(id = R.string.bnt_ok)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Renders Confirm on a Pixel 2 frame with both default button labels.
 */
@Preview(showBackground = true, device = Devices.PIXEL_2)
@Composable
fun MessageBoxPreview() {
    // The trailing lambda binds to close, the last parameter.
    Confirm(text = "Question ?",ok = {}) {

    }
}
