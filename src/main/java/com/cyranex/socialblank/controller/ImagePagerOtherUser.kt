/*
 * Shows another user's images as a swipeable horizontal pager with a scale, fade and parallax
 * effect, with a row of dots overlaid at the bottom that marks the current page. MakePager keeps
 * the pager state and passes its current page to DotsIndicator on each recomposition. Tapping an
 * image either writes the list, the image and its index into MainNav's shared fields and then
 * navigates to the detail route, or calls showMarket when the user is not premium. The default
 * modifier makes the whole slider a square with rounded corners, clipped and filled with the app
 * background color.
 */
package com.cyranex.socialblank.controller

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.calculateCurrentOffsetForPage
import com.google.accompanist.pager.rememberPagerState
import com.google.android.material.math.MathUtils
import com.cyranex.socialblank.R

import kotlin.math.absoluteValue

class ImagePagerOtherUser {
    companion object {
        @Composable
        @OptIn(ExperimentalPagerApi::class, ExperimentalMaterial3Api::class)
        fun MakePager(sliderList: Array<String>, modifier: Modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .clip(RoundedCornerShape(20.dp))
            .background(colorResource(R.color.background)), userIsPremium: Boolean, showMarket: () -> Unit) {
            // The state is remembered across recompositions and starts on the first image; its
            // currentPage is the only input that picks which dot is highlighted.
            val pagerState = rememberPagerState(initialPage = 0)
            Box(
                modifier = modifier, contentAlignment = Alignment.TopStart
            ) {
                HorizontalPager(
                    count = sliderList.size,
                    modifier = Modifier.fillMaxWidth(),
                    state = pagerState
                ) { page ->
                    Card(
                        onClick = {
                            if (userIsPremium) {
                                // These three shared fields are written before navigate so the
                                // detail screen can read the tapped image, the full list and the
                                // index once it opens; calling navigate first could show it
                                // without that data.
                                MainNav.picToShow = sliderList[page]
                                MainNav.allPic = sliderList
                                MainNav.picIndex = page
                                MainNav.navigate("show_pic_detail")
                            } else showMarket()
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .graphicsLayer {
                                // distance of this page from the current scroll position
                                val pageOffset = calculateCurrentOffsetForPage(page).absoluteValue
                                // scale range => [min ~ max]
                                val scale = MathUtils.lerp(
                                    0.85f,
                                    1f,
                                    1f -
                                            pageOffset.coerceIn(0f, 1f)
                                )
                                // The offset is clamped to 0..1 before lerp, so a centred page
                                // (offset 0) has scale 1, a page half a swipe away (0.5) has 0.85
                                // + 0.15 * 0.5 = 0.925, and any page one or more pages away stays
                                // at 0.85.
                                scaleX = scale
                                scaleY = scale
                                // The same clamp applies to opacity: offset 0 gives 1, offset 0.5
                                // gives 0.5 + 0.5 * 0.5 = 0.75, and offset 1 or more stays at 0.5.
                                alpha = MathUtils.lerp(
                                    0.5f,
                                    1f,
                                    1f - pageOffset
                                        .coerceIn(0f, 1f)
                                )
                            },
                        shape = RoundedCornerShape(0.dp),
                        colors = CardDefaults.cardColors(Color.Transparent),
                        elevation = CardDefaults.cardElevation(
                            defaultElevation = 0.dp
                        )
                    ) {
                        AsyncImage(
                            model = sliderList[page],
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth()
                                .offset {
                                    // This uses the signed, unclamped page offset, so the image
                                    // slides inside its card in the scroll direction by 70dp per
                                    // page of distance, for example 35dp at offset 0.5 or -35dp at
                                    // -0.5, which gives the parallax.
                                    IntOffset(
                                        ((70.dp * calculateCurrentOffsetForPage(page))
                                            .roundToPx()), 0
                                    )
                                },
                            contentScale = ContentScale.Crop,
                        )
                    }
                }
                // With an empty list the pager has a count of zero and draws no pages; this
                // transparent card with no content is laid in the box in their place.
                if(sliderList.isEmpty()){
                    Card(
                        modifier = Modifier
                            .fillMaxWidth(),
                        shape = RoundedCornerShape(0.dp),
                        colors = CardDefaults.cardColors(Color.Transparent),
                        elevation = CardDefaults.cardElevation(
                            defaultElevation = 0.dp
                        )
                    ) {
                    }
                }
                // The dots sit at the bottom-left of the slider, 5dp above its lower edge, and
                // DotsIndicator's full-width row centres them horizontally.
                Box(modifier = Modifier.align(Alignment.BottomStart).padding(bottom = 5.dp), contentAlignment = Alignment.TopStart){
                    DotsIndicator(
                        totalDots = sliderList.size,
                        selectedIndex = pagerState.currentPage
                    )
                }
            }
        }

        /**
         * Draws one 10dp circle per dot in a centred row, dark gray for selectedIndex and light
         * gray for the rest; with totalDots of 0 nothing is drawn, and an index outside 0 until
         * totalDots leaves every dot light.
         */
        @Composable
        fun DotsIndicator(
            totalDots: Int,
            selectedIndex: Int
        ) {
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Transparent)
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.Center
            ) {
                items(totalDots) { index ->
                    if (index == selectedIndex) {
                        Box(
                            modifier = Modifier
                                .size(10.dp)
                                .clip(CircleShape)
                                .background(Color.DarkGray)
                        )
                    } else {
                        Box(
                            modifier = Modifier
                                .size(10.dp)
                                .clip(CircleShape)
                                .background(Color.LightGray)
                        )
                    }
                    // A gap goes only between dots, not after the last one, so three dots get two
                    // gaps; the 2dp padding on each side makes each gap 4dp wide.
                    if (index != totalDots - 1) {
                        Spacer(modifier = Modifier.padding(horizontal = 2.dp))
                    }
                }
            }
        }
    }
}
