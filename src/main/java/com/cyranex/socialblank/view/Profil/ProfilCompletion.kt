/*
 * Draws the profile completion widgets: a percent label over a bar, and one row per condition with
 * a check or cross icon. Each takes a StateLoadSimple from the caller. The bar shows a fixed value
 * only when the state is loaded and runs an endless animation otherwise. A row shows a spinner
 * only while isLoading.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.utils.Constants.StateLoadSimple

/** Completion bar of the profile: the share of met conditions (0..1), in percent beside it. */
@Composable
fun CustomProgressBar(status: StateLoadSimple, progress: Float, modifier: Modifier = Modifier) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(5.dp)) {
        if (status == StateLoadSimple.loaded) {
            // toInt truncates, so a progress of 0.666 shows 66 % and 1.0 shows 100 %.
            Text("${(progress * 100).toInt()} %", color = colorResource(R.color.textColor), fontSize = 15.sp, fontWeight = FontWeight.Bold)
            // The bar is 10 dp tall with 5 dp corners, half its height, so clipping rounds its
            // ends fully.
            LinearProgressIndicator(progress = progress, modifier = Modifier.fillMaxWidth().height(10.dp).clip(RoundedCornerShape(5.dp)),
                color = colorResource(R.color.colorPrimary))
        } else {
            // With no progress value this indicator animates endlessly and the percent label is
            // left out, so every state except loaded, error included, looks like work in progress.
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth().height(10.dp).clip(RoundedCornerShape(5.dp)),
                color = colorResource(R.color.colorPrimary))
        }
    }
}

/** One completion condition: done or missing, a spinner while the user loads. */
@Composable
fun StatusRow(status: StateLoadSimple, done: Boolean, textId: Int) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
        // Only isLoading shows the spinner. Loaded and error both show the done or missing icon
        // chosen by done.
        if (status == StateLoadSimple.isLoading) {
            CircularProgressIndicator(Modifier.size(20.dp), color = colorResource(R.color.colorPrimary))
        } else {
            Icon(
                painter = painterResource(if (done) R.drawable.check_circle else R.drawable.cancel),
                contentDescription = if (done) "done" else "missing",
                modifier = Modifier.size(20.dp),
                tint = if (done) Color.Green else Color.Red
            )
        }
        // The label is looked up by resource id, so textId must name a string resource.
        Text(stringResource(textId), color = colorResource(R.color.textColor), fontSize = 15.sp)
    }
}
