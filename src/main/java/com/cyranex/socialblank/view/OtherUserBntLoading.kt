/*
 * Shows a busy state by emitting four identical spinner boxes straight into the caller's layout;
 * with no wrapping Row or Column, the caller decides how they are arranged.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R

// Loading indicator for the other user's button: four small boxes,
// each with a centred spinner in the primary colour.
@Composable
fun OtherUserbntLoading(){
    // Size 30dp minus 2dp padding on each side leaves 26dp for the spinner.
    Box(
        modifier = Modifier
            .size(30.dp)
            .padding(2.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Modifier.size respects incoming constraints, so the requested 60dp is held to the 26dp
        // available; align(Center) overrides the box's TopStart for this child.
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.Center)
                .size(60.dp),
            color = colorResource(R.color.colorPrimary)
        )
    }
    // Same as the first box; any change to size or colour must be repeated in all four copies.
    Box(
        modifier = Modifier
            .size(30.dp)
            .padding(2.dp),
        contentAlignment = Alignment.TopStart
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.Center)
                .size(60.dp),
            color = colorResource(R.color.colorPrimary)
        )
    }
    Box(
        modifier = Modifier
            .size(30.dp)
            .padding(2.dp),
        contentAlignment = Alignment.TopStart
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.Center)
                .size(60.dp),
            color = colorResource(R.color.colorPrimary)
        )
    }
    // Fourth and last copy.
    Box(
        modifier = Modifier
            .size(30.dp)
            .padding(2.dp),
        contentAlignment = Alignment.TopStart
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.Center)
                .size(60.dp),
            color = colorResource(R.color.colorPrimary)
        )
    }
}
