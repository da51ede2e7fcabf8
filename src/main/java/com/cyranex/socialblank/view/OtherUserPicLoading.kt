/*
 * Compose placeholders shown while user pictures load: a square background image with rounded
 * corners and a primary-coloured spinner stacked over it. The single version fills whatever width
 * its caller gives it. The section version puts two such squares in one full-width row, one pinned
 * to the start edge and one to the end. Neither takes parameters or holds state.
 */
package com.cyranex.socialblank.view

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

// Empty picture background with a progress spinner centred over it.
@Composable
fun OtherUserPicLoading() {

    // The Box has no size of its own, so the image sets its size; the spinner overrides the
    // TopStart default with its own centre alignment.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {

        // Setting the width first and then aspectRatio(1f) makes the height match it, e.g. 360 dp
        // wide gives 360 by 360 dp; Crop fills that square without leaving bars.
        Image(
            painter = painterResource(id = R.drawable.no_pic_background),
            contentDescription = "photo user empty",
            modifier = Modifier
                .fillMaxWidth(1f)
                .aspectRatio(1f)
                .clip(RoundedCornerShape(20.dp)),
            contentScale = ContentScale.Crop
        )

        // Declared after the image, so it is drawn on top; its 100 dp size stays fixed whatever
        // the image size.
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.Center)
                .size(100.dp),
            color = colorResource(id = R.color.colorPrimary) )

    }

}

// Two loading placeholders side by side, each taking just under half the width.
@Composable
fun OtherUserSectionPicLoading() {

    // Two tiles at 48% use 96% of the width and leave 4% as the gap, e.g. 400 dp gives two 192 dp
    // tiles and a 16 dp gap.
    val sizePercent = 0.48F
    // Its height comes from the square tiles inside it.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {

        // Clipping here rounds the whole tile, spinner included, and CenterStart pins it to the
        // start edge.
        Box(
            modifier = Modifier
                .fillMaxWidth(sizePercent)
                .aspectRatio(1f)
                .clip(RoundedCornerShape(20.dp))
                .align(Alignment.CenterStart),
            contentAlignment = Alignment.TopStart
        ) {

            Image(
                painter = painterResource(id = R.drawable.no_pic_background),
                contentDescription = "photo user empty",
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(20.dp)),
                contentScale = ContentScale.Crop
            )

            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(100.dp),
                color = colorResource(id = R.color.colorPrimary)
            )

        }

        // Same tile as the first, but CenterEnd pins it to the end edge.
        Box(
            modifier = Modifier
                .fillMaxWidth(sizePercent)
                .aspectRatio(1f)
                .clip(RoundedCornerShape(20.dp))
                .align(Alignment.CenterEnd),
            contentAlignment = Alignment.TopStart
        ) {

            Image(
                painter = painterResource(id = R.drawable.no_pic_background),
                contentDescription = "photo user empty",
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(20.dp)),
                contentScale = ContentScale.Crop
            )

            // Again stacked over the image at a fixed 100 dp, not scaled to the tile.
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(100.dp),
                color = colorResource(id = R.color.colorPrimary)
            )

        }

    }

}
