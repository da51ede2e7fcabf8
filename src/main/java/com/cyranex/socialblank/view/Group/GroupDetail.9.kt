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
import com.cyranex.socialblank.model.UserEventDataModel

@Composable
fun GroupUserOrgaMini(participant: UserEventDataModel) {
    Column(horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        Box() {
            // Coloured 90dp circle that takes the tap and opens this participant's profile. Any
            // edge of it that the centred photo does not cover shows as a rim.
            Box(
                modifier = Modifier
                    .width(90.dp)
                    .aspectRatio(1f)
                    .clip(CircleShape)
                    .background(colorResource(R.color.colorPrimary))
                    .clickable(
                        onClick = {
                            MainNav.displayUser(participant.id)
                        }
                    )
            ){
            }
            // Declared after the circle so the photo draws on top of it. Align it to the centre so
            // any rim stays even.
            Box(modifier = Modifier
                .align(Alignment.Center)

            ) {
                AsyncImageWithCircularShape(participant.user_photo, 85)
            }

        }
        // The name is centred so that lines that wrap stay under the avatar.
        Text(text = participant.user_name,
            color = colorResource(R.color.textColor),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }

}
