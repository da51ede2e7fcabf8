package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.StateSimpleLoad
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.OtherUserSectionloading
import com.cyranex.socialblank.viewmodel.EventViewModel

// Draws the start-date heading and, depending on the load state of the event,
// the date box, a loading placeholder or an error icon.
@Composable
fun EventDateStart(evm: EventViewModel) {
    // Copied into a local so the null check below can smart-cast it; the property on the view
    // model cannot be smart-cast directly.
    val currentEvent = evm.currentEvent
    // Takes 90% of the parent's width.
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxWidth(0.9f)
    ) {
        Text(
            text = stringResource(id = R.string.event_date_start),
            fontSize = 20.sp,
            color = colorResource(
                id = R.color.textColor
            ),
            modifier = Modifier.padding(start = 10.dp),
            fontWeight = FontWeight.Bold
        )
        // Any state other than these three draws only the heading.
        when (evm.loadingEventById) {
            StateSimpleLoad.isLoading -> {
                OtherUserSectionloading()
            }

            StateSimpleLoad.loaded -> {
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(20.dp))
                        .background(colorResource(id = R.color.otherButtonColor))
                        .padding(15.dp)
                ) {
                    // If loading finished but no event is set, the rounded box is drawn empty.
                    if (currentEvent != null) {
                                    // A missing start date shows as empty text, so the box is
                                    // still drawn but has nothing in it.
                                    Text(
                                        text = if(currentEvent.date_start==null) "" else Utils.showDate(currentEvent.date_start!!,true),
                                        fontSize = 14.sp,
                                        color = colorResource(
                                            id = R.color.textColor
                                        ),
                                        textAlign = TextAlign.Center,
                                        fontWeight = FontWeight.Bold
                                    )
                    }
                }
            }
            StateSimpleLoad.error -> {
                // The Column's 10.dp spacing also applies around this spacer, so the heading and
                // the error box end up 40.dp apart (10 + 20 + 10).
                Spacer(modifier = Modifier.height(20.dp))
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier.fillMaxHeight()
                ) {
                    // Three times the standard button icon size, centred inside the full-height
                    // box.
                    Icon(
                        painter = painterResource(R.drawable.error),
                        contentDescription = "",
                        tint = colorResource(id = R.color.colorPrimary),
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(ButtonDefaults.IconSize * 3)
                    )
                }
            }
            else -> {

            }
        }
    }
}
