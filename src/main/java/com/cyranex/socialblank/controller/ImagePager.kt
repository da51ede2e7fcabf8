/*
 * Renders a Compose image carousel. MakePager keeps a pager state and loads each URL with Coil's
 * AsyncImage into a square, cropped page inside a rounded box. It overlays page dots when asked
 * and reports page changes to a callback. It is called through the companion object, so no
 * ImagePager instance is needed.
 */
package com.cyranex.socialblank.controller

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.cyranex.socialblank.R
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.flow.drop

/** A swipeable row of pictures (places, my photos, my private album). */
class ImagePager {
    companion object {
        /**
         * Shows the pictures at [urls]; with [multiPic] and more than one picture, dots tell the page.
         * [onPageLeft] runs each time the user swipes away from a page.
         */
        @Composable
        @OptIn(ExperimentalPagerApi::class)
        fun MakePager(urls: Array<String>, modifier: Modifier? = null, multiPic: Boolean, onPageLeft: () -> Unit) {
            // Starts on the first picture, and remember keeps the current page across
            // recompositions.
            val pagerState = rememberPagerState(initialPage = 0)
            // Keyed on pagerState, so the collector starts once and keeps running through
            // recompositions.
            LaunchedEffect(pagerState) {
                // snapshotFlow emits the current page at once, so drop(1) skips it and only later
                // changes call onPageLeft. Swiping from page 0 to 1 to 2, for example, calls it
                // twice.
                snapshotFlow { pagerState.currentPage }.drop(1).collect { onPageLeft() }
            }
            // A passed modifier replaces the whole default chain, including the square aspect,
            // clip and background.
            Box(
                modifier = modifier ?: Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(20.dp))
                    .background(colorResource(R.color.background))
            ) {
                // page runs from 0 to urls.size - 1, matching the count. An empty urls array gives
                // no pages and leaves only the box.
                HorizontalPager(count = urls.size, modifier = Modifier.fillMaxWidth(), state = pagerState) { page ->
                    AsyncImage(
                        model = urls[page],
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth().aspectRatio(1f),
                        contentScale = ContentScale.Crop,
                    )
                }
                if (multiPic && urls.size > 1) {
                    // The active dot uses colorPrimary and the others are white, set 5dp above the
                    // box's bottom edge.
                    HorizontalPagerIndicator(
                        pagerState = pagerState,
                        modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 5.dp),
                        activeColor = colorResource(R.color.colorPrimary),
                        inactiveColor = Color.White,
                    )
                }
            }
        }
    }
}
