package com.cyranex.socialblank.view.Group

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

// Lays out one group member's avatar, which opens the member's profile when
// tapped, above the member's name.
@Composable
fun GroupUserCoOrga(participant: ParticipantModel) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        // Children of this Box are stacked in order, so the photo is drawn over the coloured
        // circle rather than beside it.
        Box {
            // A 90 dp square clipped to a circle holds the background colour and the tap target.
            // It has no content of its own, so it draws only that circle.
            Box(
                modifier = Modifier
                    .width(90.dp)
                    .aspectRatio(1f)
                    .clip(shape = CircleShape)
                    .background(colorResource(R.color.colorPrimary3))
                    .clickable {
                        MainNav.displayUser(participant.id)
                    }
            ) {
            }
            // Centred over the circle; the photo size is set by the 85 passed below.
            Box(
                modifier = Modifier.align(Alignment.Center)
            ) {
                AsyncImageWithCircularShape(participant.user_photo, 85)
            }
        }
        Text(
            participant.user_name,
            color = colorResource(R.color.textColor),
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Bold
        )
    }
}
