package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.StateSimpleLoad
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.OtherUserSectionloading
import com.cyranex.socialblank.viewmodel.EventViewModel

// End-date section of the event detail screen: a heading and a body that
// depends on the event's loading state.

@Composable
fun EventDateEnd(evm:EventViewModel){


        // currentEvent is read once here. The null check below tests this local copy, not the
        // view-model property.
        val evcu=evm.currentEvent

        Column(   modifier = Modifier.fillMaxWidth(0.9f),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start) {
            Text(
                modifier=Modifier.padding(start = 10.dp),
                text = stringResource(R.string.event_date_end),
                color = colorResource(id = R.color.textColor), fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            // Only the heading always shows. Any state not listed below adds nothing under it.
            when (evm.loadingEventById) {

                StateSimpleLoad.error -> {


                    // This gap is added on top of the Column's 10.dp spacing, so the error icon
                    // sits 30.dp below the heading.
                    Spacer(modifier = Modifier.height(20.dp))
                    Box(
                        modifier = Modifier.fillMaxHeight(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // With Material's 18.dp ButtonDefaults.IconSize, the icon is 18 × 3 =
                        // 54.dp. align(Center) overrides the box's TopStart alignment for this
                        // child.
                        Icon(
                            painter = painterResource(id = R.drawable.error),
                            contentDescription = "",
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(Dp(ButtonDefaults.IconSize.value * 3)),
                            tint = colorResource(id = R.color.colorPrimary)
                        )
                    }
                }

                StateSimpleLoad.isLoading -> {

                    OtherUserSectionloading()

                }

                StateSimpleLoad.loaded -> {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(20.dp))
                            .background(colorResource(R.color.otherButtonColor))
                            .padding(15.dp), contentAlignment = Alignment.TopStart
                    ) {
                        // currentEvent can be null even when the state is loaded. The styled box
                        // still draws, but with nothing inside.
                        if (evcu != null) {
                            // A loaded state can still have a null date_end. The text is then
                            // empty, so the rounded box shows with no date in it.
                            Text(
                                text = if (evcu.date_end == null) "" else Utils.showDate(evcu.date_end!!, true),
                                color = colorResource(id = R.color.textColor),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center
                            )
                        }

                    }

                }
                else->{

                }
            }

        }

}
