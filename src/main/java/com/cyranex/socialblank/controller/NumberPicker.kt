/*
 * Shows three rows of a list around the selected value and reports taps on the neighbour rows
 * through onChange; NumberPicker turns an Int range into a list and hands everything to
 * ListItemPicker. The picker keeps no state of its own, so the caller must pass the new value back
 * in before the rows move.
 */
package com.cyranex.socialblank.controller

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/**
 * Wheel-like picker used by DatePicker: the current value between two dividers, its neighbours
 * above and below; tapping a neighbour selects it.
 */
@Composable
fun <T> ListItemPicker(
    modifier: Modifier = Modifier,
    value: T,
    textStyle: TextStyle = TextStyle.Default,
    onChange: (T) -> Unit,
    dividersColor: Color,
    list: List<T>,
    format: (T) -> String = { it.toString() },
) {
    // indexOf finds the first match; a value missing from the list gives -1, so the centre row is
    // blank and only the row below shows, holding the list's first item.
    val index = list.indexOf(value)
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        for (offset in -1..1) {
            // Example: list 1..31 and value 1 give index 0, so the top row is empty, the centre
            // shows 1 and the bottom row shows 2.
            val item = list.getOrNull(index + offset)
            if (offset == 0) Divider(color = dividersColor)
            Text(
                text = item?.let(format) ?: "",
                style = textStyle,
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .alpha(if (offset == 0) 1f else 0.4f)
                    .clickable(enabled = item != null && offset != 0) { item?.let(onChange) }
            )
            if (offset == 0) Divider(color = dividersColor)
        }
    }
}

@Composable
fun NumberPicker(
    modifier: Modifier = Modifier,
    value: Int,
    range: Iterable<Int>,
    textStyle: TextStyle = TextStyle.Default,
    format: (Int) -> String = { it.toString() },
    onChange: (Int) -> Unit,
    dividersColor: Color,
) {
    ListItemPicker(modifier, value, textStyle, onChange, dividersColor, range.toList(), format)
}
