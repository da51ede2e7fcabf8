package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.AsyncImageWithCircularShape
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.ParticipantModel

// Mini view of an event's co-organiser: a round tile that opens their profile,
// their photo centred over it, and their name below.
@Composable
fun EventUserCoOrgaMiniView(participant: ParticipantModel){
    Column (
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box (
            contentAlignment = Alignment.TopStart
        ){
            // The tile, not the photo, carries the click, and aspectRatio(1f) makes its height
            // match the 90dp width, so the circle clip gives a true circle.
            Box(
                modifier = Modifier
                    .width(90.dp)
                    .aspectRatio(1f)
                    .clip(CircleShape)
                    .background(colorResource(R.color.colorPrimary3))
                    .clickable{MainNav.displayUser(participant.id)}

            )
            // align(Center) overrides the outer Box's TopStart for this child only; the outer Box
            // takes the 90dp tile's size, so the photo lands in the tile's middle.
            Box(
                modifier = Modifier.align(Alignment.Center)
            ){
                // Drawn after the tile, so it sits on top of it.
                AsyncImageWithCircularShape(participant.user_photo ?: "", 85)
            }

        }
        // A name wider than the tile widens the column, and the centring keeps the tile above it.
        Text(text = participant.user_name, color = colorResource(R.color.textColor), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
    }

}
