/*
 * Shows a swipeable carousel of pictures loaded from URL strings, with a row of dots under it
 * marking the current page. MakePager holds one pager state and gives its current page to
 * DotsIndicator, so the dots follow each swipe. Each page shrinks and fades by its distance from
 * the center. Tapping a page stores its URL in MainNav.picToShow before navigating to the
 * single-picture route, which relies on that field being set first. An empty list shows
 * ShowPicDetail in place of pages.
 */
package com.cyranex.socialblank.view

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.calculateCurrentOffsetForPage
import com.google.accompanist.pager.rememberPagerState
import com.google.android.material.math.MathUtils
import coil.compose.AsyncImage
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import kotlin.math.abs

class ImagePagerPicDetail {

    /**
     * Holds the composables so callers reach them as ImagePagerPicDetail.MakePager and
     * ImagePagerPicDetail.DotsIndicator, with no instance of the class needed.
     */
    companion object {
        /**
         * Draws the pager, the empty-list fallback and the dot row stacked in one Box. initialPage
         * is only read when the pager state is first remembered, so passing a different value on a
         * later recomposition does not move the pager.
         */
        @OptIn(ExperimentalPagerApi::class)
        @Composable
        fun MakePager(
            sliderList: Array<String>, initialPage: Int,
            modifier: Modifier = Modifier.background(colorResource(R.color.background))
        ) {
            val currentPage = remember {
                mutableStateOf(1.0f)
            }

            val middleLeftOffset = remember {
                mutableStateOf(1.0f)
            }


            // This single state object drives both the pager and the dots, which keeps the
            // highlighted dot tied to the page actually shown.
            val state = rememberPagerState(initialPage = initialPage)

            Box(
                modifier = modifier

            ) {
                // Page indices run from 0 to sliderList.size - 1, so sliderList[page] below is
                // always within range.
                HorizontalPager(
                    count = sliderList.size,
                    modifier = Modifier.align(Alignment.Center),
                    state = state
                ) { page ->

                    // The entries are picture URLs (MainNav.allPic). Tapping a page opens it alone
                    // in the zoomable viewer.
                    AsyncImage(
                        model = sliderList[page],
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize().clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null,
                            onClick = {
                                MainNav.picToShow = sliderList[page]
                                MainNav.navigate("show_pic_detail_one_pic")
                            }
                        ).graphicsLayer {
                            // shrink and fade pages as they move away from the center
                            scaleX = MathUtils.lerp(
                                0.85f, 1f, 1f - abs(
                                    calculateCurrentOffsetForPage(
                                        page
                                    )
                                ).coerceIn(0f, 1f)
                            )

                            // The offset is clamped to 0..1 before lerping, so the scale stays
                            // between 0.85 and 1: a centered page (offset 0) gets lerp(0.85, 1, 1)
                            // = 1, a page half off center gets lerp(0.85, 1, 0.5) = 0.925, and any
                            // page one or more pages away stays at 0.85.
                            scaleY = MathUtils.lerp(
                                0.85f, 1f, 1f - abs(
                                    calculateCurrentOffsetForPage(
                                        page
                                    )

                                ).coerceIn(0f, 1f)
                            )

                            // Uses the same clamped offset as the scale but lerps from 0.5, so a
                            // page half off center is drawn at 0.75 opacity and a page one or more
                            // pages away at 0.5.
                            alpha = MathUtils.lerp(
                                0.5f, 1f, 1f - abs(
                                    calculateCurrentOffsetForPage(
                                        page
                                    )
                                ).coerceIn(0f, 1f)
                            )


                        },
                        contentScale = ContentScale.FillWidth
                    )

                }
                // With no entries the pager draws no pages and the dot row is empty, so this card
                // is the only visible content.
                if(sliderList.isEmpty()) {
                    Card(
                        colors = CardDefaults.cardColors(
                            containerColor = Color.Transparent
                        ),

                        shape = RoundedCornerShape(0.dp),
                        modifier = Modifier
                            .fillMaxWidth(),
                        elevation = CardDefaults.cardElevation(
                            defaultElevation = 0.dp
                        )
                    ) {
                        ShowPicDetail()
                    }
                }

                // The dot row fills the full width and centers its items, so aligning this Box to
                // the bottom start still leaves the dots centered, 5dp above the bottom edge.
                Box(
                    modifier = Modifier.align(Alignment.BottomStart).padding(
                        bottom = 5.dp,
                    )

                ) {
                    // Reading state.currentPage here makes the dots recompose whenever the pager's
                    // current page changes.
                    DotsIndicator(
                        totalDots = sliderList.size,
                        selectedIndex = state.currentPage
                    )
                }
            }
        }

        /**
         * Draws totalDots circles of 10dp, with the one at selectedIndex in dark gray and the rest
         * in light gray. A totalDots of 0 gives an empty row. If selectedIndex lies outside
         * 0..totalDots - 1, every dot is drawn light.
         */
        @Composable
        fun DotsIndicator(
            totalDots: Int, selectedIndex: Int
        ) {
            // on below line creating a row.

            LazyRow(
                modifier = Modifier
                    .fillMaxWidth().background(Color.Transparent)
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
                        // on below line creating a box for displaying unselected item.
                        Box(
                            modifier = Modifier
                                .size(10.dp)
                                .clip(CircleShape)
                                .background(Color.LightGray)
                        )
                    }

                    // The spacer goes only between dots and never after the last one, so 3 dots
                    // get 2 spacers. Each spacer is 4dp wide, made from 2dp of padding on each
                    // side.
                    if (index != totalDots - 1) {
                        // on below line adding spacer between items.
                        Spacer(modifier = Modifier.padding(horizontal = 2.dp))
                    }
                }
            }
        }
    }
}
