/*
 * Two composables fill a square, rounded-corner picture slot for another user: one shows a blurred
 * stock private picture under a translucent card, and the other shows a plain placeholder image.
 * The caller chooses the card's title, icon and body text by passing Android resource IDs, and
 * these must name existing string and drawable resources.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R

// Blurred private picture with a framed title, icon and body text on top.
@Composable
fun OtherUserEmptyPrivatePic(idTitleText: Int, idIcon: Int, idBodyText: Int) {
    // fillMaxWidth with aspectRatio(1f) makes the height equal the width, so a 360dp-wide slot is
    // 360dp tall.
    Box(modifier = Modifier
        .fillMaxWidth()
        .aspectRatio(1f), contentAlignment = Alignment.TopStart
    ) {
        // The image is clipped before its background is drawn, so the background colour shows only
        // inside the rounded corners. The null content description keeps this purely decorative
        // image out of accessibility. Crop fills the whole square before the 4dp blur is applied.
        Image(painter = painterResource(R.drawable.private_pic), contentDescription = null, modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .clip(RoundedCornerShape(20.dp))
            .background(colorResource(R.color.background))
            .blur(4.dp), contentScale = ContentScale.Crop
        )
        // The first padding spaces the card from the Box edges, and the padding after the border
        // spaces the text from the frame. The 0.8 alpha lets the blurred picture show through.
        // align(Center) centres the card even though the Box defaults children to TopStart.
        Column(
            modifier = Modifier
                .padding(10.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(
                    color = colorResource(R.color.colorPrimary).copy(alpha = .8f),
                    shape = RoundedCornerShape(8.dp)
                )
                .border(
                    width = 2.dp,
                    color = colorResource(R.color.colorPrimary),
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(10.dp)
                .align(Alignment.Center), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = stringResource(idTitleText), color = colorResource(R.color.textColor), fontSize = 14.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            // The title string doubles as the icon's content description.
            Icon(painter = painterResource(idIcon), contentDescription = stringResource(idTitleText), modifier = Modifier.size(30.dp), tint = colorResource(R.color.textColor))
            val privatePic = TextStyle(color = colorResource(R.color.textColor), fontWeight = FontWeight.Bold, fontSize = 14.sp)
            Text(text = stringResource(idBodyText), textAlign = TextAlign.Center, style = privatePic)
        }
    }
}

/**
 * The placeholder uses the same 1:1 ratio and 20dp rounding as the private picture above.
 */
@Composable
fun OtherUserPicEmpty() {
    Image(
        painter = painterResource(R.drawable.no_pic_background),
        contentDescription = "photo user empty",
        modifier = Modifier
            .fillMaxWidth(1f)
            .aspectRatio(1f)
            .clip(RoundedCornerShape(20.dp)),
        contentScale = ContentScale.Crop
    )
}
