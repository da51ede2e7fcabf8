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
import com.cyranex.socialblank.model.UserEventDataModel

// Compact participant view: a circular avatar that opens the user's page when
// tapped, with the participant's name centred beneath it.

@Composable
fun EventUserOrgaMiniView(participant: UserEventDataModel){
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        Box() {
            // clip comes before background and clickable so both the fill and the press ripple
            // stay inside the circle; aspectRatio(1f) makes the height match the 90 dp width.
            Box(modifier = Modifier
                .width(90.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(colorResource(R.color.colorPrimary))
                .clickable {
                    MainNav.displayUser(participant.id)
                }) {

            }
            // Declared after the circle, so the avatar draws on top of it, centred; the
            // colorPrimary fill shows wherever the image leaves the circle uncovered.
            Box (modifier = Modifier.align(Alignment.Center)) {
                AsyncImageWithCircularShape(
                    url = participant.user_photo ?: "",
                    height = 85
                )
            }
        }

        // The template turns the value into a String, so a null name would appear as the text
        // "null".
        Text(
            text = "${participant.user_name}",
            color = colorResource(R.color.textColor),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}
