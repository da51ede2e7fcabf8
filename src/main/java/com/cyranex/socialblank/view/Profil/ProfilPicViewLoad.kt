/*
 * Stacks a spinner on top of a full-width, square placeholder image with rounded corners, for use
 * while a profile picture loads.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R

// Shows the profile picture placeholder with a centred loading indicator.
@Composable fun ProfilPicViewLoad() {
    // The Box takes the size of its largest child, normally the image; TopStart applies only to
    // children that do not set their own alignment.
    Box(modifier= Modifier, contentAlignment = Alignment.TopStart) {
            // Declared first so the spinner paints over it; aspectRatio(1f) sets the height equal
            // to the filled width, and Crop fills that square before the 20dp clip.
            Image(
                painterResource(id = R.drawable.no_pic_background),
                contentDescription = "photo user empty",
                modifier = Modifier.fillMaxWidth(1f).aspectRatio(1f).clip(RoundedCornerShape(20.dp)),
                contentScale = ContentScale.Crop
            )
            // align(Center) overrides the Box's TopStart default.
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center).size(100.dp),
                color = colorResource(id = R.color.colorPrimary)
            )
    }
}
