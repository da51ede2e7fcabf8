/*
 * Draws the icon for the map option button: the option glyph while the options are closed and a
 * close glyph while they are open, both tinted white at 30 dp.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R

@Composable
fun MapViewOptionIcon(
    optionOpenState: MutableState<Boolean>,
) {
    // Reading the state value here makes this icon recompose and swap glyphs whenever the value
    // changes.
    if(!optionOpenState.value) {
        Icon(
            painter = painterResource(id = R.drawable.option_map),
            contentDescription = "Open_option_map",
            modifier = Modifier.size(30.dp),
            tint = Color.White,
        )
    } else {
        Icon(
            painter = painterResource(id = R.drawable.close),
            contentDescription = "Close_option_map",
            modifier = Modifier.size(30.dp),
            tint = Color.White,
        )
    }
}
