package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.AsyncImageWithCircularShape
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.ParticipantModel

/**
 * Part of the EventDetail screen: this section holds the composable that draws
 * the small card for one event participant, with their photo, a tappable
 * circle that opens their profile, and their name beneath it.
 */
@Composable
fun EventUserMiniView(participant: ParticipantModel) {
    Column (
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(5.dp),
        modifier = Modifier.padding(4.dp)
    )
    {
        // Box stacks its children in order, so the last one is drawn on top.
        Box()
        {
            AsyncImageWithCircularShape(participant.user_photo ?: "", 90)
            // Drawn after the image, so this overlay sits on top and receives the taps. Width 90
            // with aspect ratio 1 gives a 90 by 90 square matching the 90 passed for the photo.
            // Clipping to a circle keeps the press ripple inside the round photo.
            Box(modifier = Modifier
                .width(90.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(Color.Transparent)
                .clickable {
                    MainNav.displayUser(participant.id)
                }
            )
        }
        Text(participant.user_name, textAlign = TextAlign.Center, color = colorResource(id = R.color.textColor), fontWeight = FontWeight.Bold)
    }
}
