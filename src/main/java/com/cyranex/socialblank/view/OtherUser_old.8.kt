/*
 * Shows an overlay telling the user there is no photo: a centered gray card holds the message, a
 * round add button and an edit label beneath it. A one-time effect tells the caller through
 * onAppear that the overlay has appeared. The outer box's tap detector covers the whole area the
 * parent gives it.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R

/**
 * onAppear runs inside LaunchedEffect keyed on Unit, so it fires once each time this composable
 * enters the composition and not on recompositions; leaving and re-entering fires it again.
 */
@Composable
fun BoxNoPic_old(onAppear: () -> Unit) {
    val boxVisibleState = remember { mutableStateOf(false) }

    // Usa LaunchedEffect per rendere visibile il Box quando il Composable viene lanciato
    LaunchedEffect(Unit) {
        boxVisibleState.value = true
        onAppear()  // Chiama onAppear quando il Box appare
    }

    // fillMaxWidth plus fillMaxHeight make this box take all the space its parent allows, so the
    // pointer handler below sees taps anywhere in that area, including outside the card.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .pointerInput(Unit) {
                // Both handlers are empty, so taps in this area are detected but trigger nothing.
                detectTapGestures(
                    onPress = {},
                    onTap = {  }
                )
            }
    ) {
        // Clip comes before background so the 90% opaque gray fill follows the 20dp rounded
        // corners, and padding comes before clip so the 20dp side margins stay outside the card.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 20.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(Color.Gray.copy(alpha = 0.9f))
        ) {
            // The 40dp padding keeps the content off the card's edges, and the 20dp spacing sets
            // the gap between the message, the button and its label.
            Column(
                modifier = Modifier.padding(40.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.message_no_photo),
                    color = colorResource(R.color.textColor),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                Button(
                    onClick = {},
                    modifier = Modifier
                        .height(60.dp)
                        .aspectRatio(1f)  // Imposta la larghezza uguale all'altezza
                        .shadow(elevation = 2.dp, shape = CircleShape),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color.White,  // Colore di sfondo interno
                    )
                ) {
                    // With contentDescription null, accessibility services announce no text for
                    // the icon itself.
                    Icon(
                        imageVector = Icons.Default.Add,
                        contentDescription = null
                    )
                }
                // Same color, weight and alignment as the message but at 16sp, so the label reads
                // as smaller than it.
                Text(
                    text = stringResource(R.string.edit),
                    color = colorResource(R.color.textColor),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
