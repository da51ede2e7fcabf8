/*
 * Shows a full-screen picture viewer driven by shared state in MainNav: when both the picture list
 * and a start index are set, it opens a pager on them, otherwise a placeholder image fills the
 * screen. A back icon drawn over the content clears that shared state and then calls
 * MainNav.goBack. ZoomableImage keeps its zoom and pan in local Compose state, which double-taps
 * and pinch or drag gestures update.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

@Composable
fun ShowPicDetail(){
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)){
        val pics = MainNav.allPic
        val pages = MainNav.picIndex
        // Copying the mutable MainNav properties into locals first lets the null check smart-cast
        // them; a var on another object cannot be smart-cast directly.
        if (pics != null && pages != null) {
            ImagePagerPicDetail.MakePager(sliderList = pics, initialPage = pages)
        } else {
            Image(
                painter = painterResource(R.drawable.no_camera),
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
            )
        }

        // Guards against handling the back click more than once
        var hasClicked by remember { mutableStateOf(false) }

        // Declared after the pager inside the same Box, so it is drawn on top of the pictures.
        Icon(
            painter = painterResource(R.drawable.arrow_back),
            contentDescription = "",
            modifier = Modifier
                .padding(15.dp)
                .size(ButtonDefaults.IconSize * 2)
                .clickable {
                    if (!hasClicked) {
                        hasClicked = true
                        // All three values are cleared before navigating, so the next time this
                        // screen is composed it shows the placeholder unless they have been set
                        // again.
                        MainNav.picToShow = null
                        MainNav.allPic = null
                        MainNav.picIndex = null
                        MainNav.goBack.invoke()
                    }
                },
            tint = colorResource(R.color.colorPrimary)
        )
    }
}
/**
 * The opt-in is needed for combinedClickable, which provides the double-click callback.
 */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun ZoomableImage(model: Any,contentDescription: String? = null) {
    // Only read, never written, so it stays 0f; the rotation argument of the gesture callback is
    // ignored.
    var angle by remember { mutableStateOf(0f) }
    var zoom by remember { mutableStateOf(1f) }
    var offsetX by remember { mutableStateOf(0f) }
    var offsetY by remember { mutableStateOf(0f) }

    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.toFloat()
    val screenHeight = configuration.screenHeightDp.toFloat()
    // Pairing this source with a null indication means taps show no ripple.
    val source = remember{ MutableInteractionSource() }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .combinedClickable(
                interactionSource = source,
                indication = null,
                onDoubleClick = {
                    if (zoom > 1f) {
                        // A double-tap while zoomed in restores the original size and recenters;
                        // at zoom 1 it jumps straight to 3x and keeps the current offset.
                        zoom = 1f
                        offsetX = 0f
                        offsetY = 0f
                    } else {
                        zoom = 3f
                    }
                },
                onClick = {}
            )
    ){
        AsyncImage(
            model = model,
            contentDescription = contentDescription,
            modifier = Modifier
                .offset {
                    // The offset is applied before graphicsLayer, so the offset values themselves
                    // are not scaled by zoom.
                    IntOffset(offsetX.roundToInt(), offsetY.roundToInt())
                }
                .graphicsLayer(
                    scaleX = zoom,
                    scaleY = zoom,
                    rotationZ = angle,
                )
                .pointerInput(Unit) {
                    // The callback receives centroid, pan, zoom change and rotation. Only pan and
                    // the zoom change are used here.
                    detectTransformGestures { _, pan, zoomChange, _ ->
                        zoom = (zoom * zoomChange).coerceIn(1f, 4f)
                        if (zoom > 1f) {
                            // Pan is multiplied by the current zoom, so a 10 px drag at 2x moves
                            // the image by 20.
                            val deltaX = pan.x * zoom
                            val deltaY = pan.y * zoom

                            // Converts degrees to radians. With angle at 0, cos is 1 and sin is 0,
                            // so the rotated deltas equal the raw ones.
                            val angleRad = angle * Math.PI / 180.0
                            val rotatedDX =
                                (deltaX * cos(angleRad)) - (deltaY * sin(angleRad))
                            val rotatedDY =
                                (deltaX * sin(angleRad)) + (deltaY * cos(angleRad))
                            val newOffsetX = offsetX + rotatedDX.toFloat()
                            // The bounds grow with zoom: a width of 400 at 2x allows offsets from
                            // -800 to 800.
                            offsetX =
                                newOffsetX.coerceIn((-screenWidth * zoom), (screenWidth * zoom))

                            val newOffsetY = offsetY + rotatedDY.toFloat()
                            offsetY =
                                newOffsetY.coerceIn((-screenHeight * zoom), (screenHeight * zoom))
                        } else {
                            // Once the pinch brings zoom back to 1, the image snaps back to the
                            // center.
                            offsetX = 0f
                            offsetY = 0f
                        }

                    }


                }
                .fillMaxSize(),
            contentScale = ContentScale.Fit
        )
    }

}
