package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R

/**
 * Loading state: a gray circle with a spinner and a caption. GroupDetailUserError keeps the same
 * 90.dp circle and 5.dp spacing, so switching between the two does not shift the layout.
 */
@Composable
fun GroupDetailUserLoad() {
    Column(verticalArrangement = Arrangement.spacedBy(5.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // aspectRatio(1f) makes the height follow the 90.dp width, giving a 90x90 square. Clip
        // comes before background so the gray fill is drawn as a circle, not a square.
        Box(
            modifier = Modifier
                .width(90.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(Color.Gray.copy(alpha = .7f))
        ) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(R.color.colorPrimary)
            )
        }
        Text("Load", color = colorResource(R.color.textColor), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
    }
}

@Composable
fun GroupDetailUserError() {
    Column(verticalArrangement = Arrangement.spacedBy(5.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier
                .width(90.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(Color.Gray.copy(alpha = .7f))
        ) {
            // ButtonDefaults.IconSize is 18.dp, so the icon is 54.dp and sits inside the 90.dp
            // circle with a margin.
            Icon(
                painter = painterResource(id = R.drawable.error),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(ButtonDefaults.IconSize*3),
                tint = colorResource(R.color.colorPrimary)
            )
        }
        Text("Error", color = colorResource(R.color.textColor), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
    }
}
