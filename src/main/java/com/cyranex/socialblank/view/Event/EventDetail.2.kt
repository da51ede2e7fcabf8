package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.StateSimpleLoad
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.viewmodel.EventViewModel

// Event picture with status and participant count laid over it, followed by the event name.
@Composable
fun EventPicName(evm:EventViewModel){
    val event=evm.currentEvent
    val langFr: Constants.itemSpokenLang = Constants.itemSpokenLang.fr
    val langEn: Constants.itemSpokenLang = Constants.itemSpokenLang.en
    val langEs: Constants.itemSpokenLang = Constants.itemSpokenLang.es
    val langDe: Constants.itemSpokenLang = Constants.itemSpokenLang.de
    val langIt: Constants.itemSpokenLang = Constants.itemSpokenLang.it
    val langPt: Constants.itemSpokenLang = Constants.itemSpokenLang.pt
    // Takes 0.9 of the parent width, for example 360 dp inside a 400 dp parent.
    Column(
        modifier=Modifier.fillMaxWidth(0.9f),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        Alignment.Start
    ){
        // Any other load state falls through to the else branch and draws nothing.
        when(evm.loadingEventById){
            StateSimpleLoad.loaded->{
                // The load state can be loaded while currentEvent is still null; in that case the
                // column stays empty.
                if (event!==null){
                    // The name text sits inside this check too, so a loaded event with a null or
                    // empty photo renders nothing at all in this column, not even its name.
                    if (!event.photo.isNullOrEmpty()){
                        Box(
                            modifier=Modifier,
                            contentAlignment = Alignment.TopStart
                        ){
                            // fillMaxWidth plus aspectRatio(1f) makes a square as wide as the
                            // column, for example 360 by 360 dp. Crop fills that square without
                            // letterboxing.
                            AsyncImage(
                                model=event.photo,
                                contentDescription = null,
                                modifier=Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(1f)
                                    .clip(RoundedCornerShape(20.dp)),
                                contentScale = ContentScale.Crop
                            )

                            // The Box takes its size from the square image, so aligning this
                            // column to BottomCenter overrides the Box's TopStart and puts the
                            // status and count along the bottom edge of the picture.
                            Column(
                                modifier= Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.BottomCenter)
                                    .padding(bottom = 10.dp)
                                    .padding(horizontal = 10.dp),
                                verticalArrangement = Arrangement.spacedBy(5.dp),
                                Alignment.Start
                            ){

                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ){
                                    // Shows whatever status.toString() returns. The 0.7 alpha
                                    // background keeps it readable over any photo.
                                    Text(
                                        text= event.status.toString(),
                                        modifier=Modifier
                                            .clip(RoundedCornerShape(10.dp))
                                            .background(colorResource(R.color.otherButtonColor).copy(0.7f))
                                            .padding(10.dp),
                                        color = colorResource(R.color.textColor),
                                        fontSize = 20.sp,
                                        fontWeight = FontWeight.Bold,
                                        textAlign = TextAlign.Center
                                    )

                                    // Uses the same translucent rounded chip style as the status
                                    // so the two badges match on either side of the row.
                                    Row(
                                        modifier=Modifier
                                            .clip(RoundedCornerShape(10.dp))
                                            .background(colorResource(R.color.otherButtonColor).copy(0.7f))
                                            .padding(10.dp),
                                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {

                                        Icon(
                                            painter=painterResource(R.drawable.group),
                                            contentDescription = "participant",
                                            modifier=Modifier.size(25.dp),
                                            tint=colorResource(R.color.textColor)
                                        )

                                        when(evm.loadingNbParticiapant){
                                            StateSimpleLoad.loaded->{
                                                Text(
                                                    text=evm.nbParticipant.toString(),
                                                    color = colorResource(R.color.textColor),
                                                    fontSize = 20.sp,
                                                    fontWeight = FontWeight.Bold,
                                                    textAlign = TextAlign.Center
                                                )
                                            }
                                            // Error is handled the same as isLoading, so a failed
                                            // participant count keeps showing a spinner. Only the
                                            // loaded state ever shows a number.
                                            StateSimpleLoad.error,StateSimpleLoad.isLoading->{
                                                CircularProgressIndicator(
                                                    modifier = Modifier.size(20.dp),
                                                    color = colorResource(R.color.colorPrimary)
                                                )
                                            }
                                            else->{}
                                        }

                                    }
                                }


                            }
                        }

                        // The 10 dp start padding lines the name up with the 10 dp horizontal
                        // inset of the overlay badges.
                        Text(
                            text=event.name,
                            modifier=Modifier.padding(start = 10.dp),
                            color = colorResource(R.color.textColor),
                            fontSize = 30.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }

            // Same full-width square with 20 dp corners as the photo, so the layout keeps its size
            // when the state changes.
            StateSimpleLoad.error->{
                Box(
                    modifier=Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(20.dp))
                        .background(colorResource(R.color.otherButtonColor).copy(0.6f)),
                    contentAlignment = Alignment.TopStart
                ){
                    Icon(
                        painter=painterResource(R.drawable.error_circle),
                        contentDescription = "error",
                        modifier=Modifier
                            .size(70.dp)
                            .align(Alignment.Center),
                        tint = colorResource(R.color.colorPrimary)
                    )
                }
            }

            // Matches the photo's square footprint so the space stays reserved while loading.
            StateSimpleLoad.isLoading->{
                Box(
                    modifier=Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(RoundedCornerShape(20.dp))
                        .background(colorResource(R.color.otherButtonColor).copy(0.6f)),
                    contentAlignment = Alignment.TopStart
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(100.dp),
                        color = colorResource(R.color.colorPrimary)
                    )
                }
            }

            else->{}
        }
    }
}
