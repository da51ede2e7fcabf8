/*
 * Shows one picture full screen on a black background, with a back icon in the top-left corner.
 * The picture comes from MainNav.picToShow; if that is null, a placeholder drawable is shown
 * instead. ZoomableImageOnePic keeps zoom, offset and angle in remembered state, and its
 * double-tap handler and transform-gesture handler both update that state. The back icon clears
 * MainNav.picToShow before it calls MainNav.goBack.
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

@Composable
fun ShowPicDetailOnePic() {

    // Set to true on the first tap of the back icon, so further taps in the same composition do
    // nothing.
    var localClick = remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black), contentAlignment = Alignment.TopStart

    ) {

        
            // The picture is chosen by the null check on MainNav.picToShow, and the no_camera
            // drawable fills the screen otherwise.
            if(MainNav.picToShow !=null ){
                ZoomableImageOnePic(
                model = MainNav.picToShow!!, contentDescription = "UserPic"
                )
                
            }else{
                 Image(
                    painter = painterResource(id = R.drawable.no_camera),
                    contentDescription = null, modifier = Modifier.fillMaxSize()
                )
                
            }
           

        Icon(
            painter = painterResource(id = R.drawable.arrow_back),
            contentDescription = "",
            modifier = Modifier
                .padding(15.dp)
                .size(ButtonDefaults.IconSize * 2)
                .clickable(onClick = {
                    if (!localClick.value) {
                        // The flag is set before navigating, so a second tap cannot call goBack
                        // again. The shared picture is then cleared so the screen does not keep it
                        // after leaving.
                        localClick.value = true
                        MainNav.picToShow = null
                        MainNav.goBack.invoke()
                    }
                }),
            tint = colorResource(id = R.color.colorPrimary)
        )

    }             
}

@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun ZoomableImageOnePic(
    model: Any,
    contentDescription: String? = null
) {

    val angle = remember { mutableStateOf(0f) }
    // Pinch gestures keep zoom between 1 and 4, and a double tap sets it to exactly 1 or 3.
    var zoom = remember { mutableStateOf(1f) }
    var offsetX = remember { mutableStateOf(0f) }
    var offsetY = remember { mutableStateOf(0f) }

    val configuration = LocalConfiguration.current

    // The screen size in dp, multiplied by zoom, gives the limits for panning further down.
    val screenWidth = configuration.screenWidthDp.toFloat()
    val screenHeight = configuration.screenHeightDp.toFloat()


    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .combinedClickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null, // No ripple
                onDoubleClick = {

                    if (zoom.value > 1f) {
                        zoom.value = 1f
                        offsetX.value = 0f
                        offsetY.value = 0f
                    } else {
                        zoom.value = 3f
                    }
                },
                onClick = {

                })
            , contentAlignment = Alignment.TopStart

    ) {

        AsyncImage(
            model = model,
            contentDescription = contentDescription,
            modifier          = Modifier
                .offset {
                    // The offset is rounded to whole pixels and applied before the graphicsLayer
                    // scaling and rotation.
                    IntOffset(offsetX.value.roundToInt(), offsetY.value.roundToInt())
                }
                .graphicsLayer(
                    scaleX = zoom.value,
                    scaleY = zoom.value,
                    rotationZ = angle.value
                )
                .pointerInput(Unit) {
                    // Each gesture event gives a centroid, a pan, a zoom factor and a rotation,
                    // and only the pan and zoom factor are used. The zoom is multiplied by the
                    // factor and then clamped, so zoom 3 pinched by 1.5 gives 4.5, which is cut to
                    // 4.
                    detectTransformGestures { _, pan, zoomsure, _ ->


                        zoom.value = (zoom.value * zoomsure).coerceIn(1f, 4f)

                        if (zoom.value > 1f) {
                            
                            // The pan is multiplied by the current zoom, so a 10 px drag at zoom 2
                            // moves the image by 20.
                            val newOffsetX = pan.x * zoom.value
                            val newOffsetY = pan.y * zoom.value
                            // The angle in degrees is turned into radians, and the pan is rotated
                            // by it. At 0 degrees, cos is 1 and sin is 0, so the rotated pan
                            // equals the scaled pan.
                            val rotationRad = angle.value * PI / 180
                            val rotatedX = (newOffsetX * cos(rotationRad) - newOffsetY * sin(
                                rotationRad
                            ))
                                .toFloat()
                            val rotatedY = (newOffsetX * sin(rotationRad) + newOffsetY * cos(
                                rotationRad
                            ))
                                .toFloat()

                            // Allow panning within safe limits
                            offsetX.value = (offsetX.value + rotatedX)
                                .coerceIn(-screenWidth * zoom.value, screenWidth * zoom.value)
                            // Each offset stays within plus or minus the screen size times zoom.
                            // For example, a height of 800 at zoom 2 gives limits of ±1600.
                            offsetY.value = (offsetY.value + rotatedY)
                                .coerceIn(-screenHeight * zoom.value, screenHeight * zoom.value)
                        } else {
                            // When zoom is back at 1, any pan resets both offsets so the image
                            // returns to its resting position.
                            offsetX.value = 0f
                            offsetY.value = 0f
                        }
                    }
                }
                .fillMaxSize(),
            contentScale = androidx.compose.ui.layout.ContentScale.Fit
        )

        
   
    }

      
}
