/*
 * Draws a single tappable row with a leading image, a title and a status icon, with no lazy-list
 * scope needed. The selected flag only switches the trailing icon and its tint; the row's
 * background stays the same. The caller owns selection state and must pass a new value after
 * onClick to change the display.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R

/**
 * One selectable row of a plain (non-lazy) list or grid: icon, title and a check mark while
 * selected; a tap calls onClick. padding is the horizontal inset in dp.
 */
@Composable
fun ItemNonLazy(icon: Int, title: String, selected: Boolean, onClick: () -> Unit, padding: Int = 0) {
    // The outer padding lies outside the clip and the clickable, so neighbouring rows keep a gap
    // that does not react to taps. The final 10dp padding lies inside, so the whole rounded
    // background is the tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = padding.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(colorResource(R.color.backTextField))
            .clickable(onClick = onClick)
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a null contentDescription, screen readers skip the image, so the title is the only
        // text announced for it.
        Image(painterResource(icon), contentDescription = null, modifier = Modifier.size(30.dp))
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives the title all remaining width. A long title wraps instead of pushing
        // the status icon off the row.
        Text(title, color = colorResource(R.color.textColor), modifier = Modifier.weight(1f))
        // Selected shows check_circle in green, and unselected shows cancel in subtextColor.
        Icon(
            painterResource(if (selected) R.drawable.check_circle else R.drawable.cancel),
            contentDescription = if (selected) "selected" else "not selected",
            tint = colorResource(if (selected) R.color.green else R.color.subtextColor)
        )
    }
}
