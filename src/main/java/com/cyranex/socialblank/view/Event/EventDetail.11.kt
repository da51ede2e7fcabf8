package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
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
 * Same padding, spacing and 90dp circle as EventDetailUserErrorView, so swapping the two keeps the
 * layout size.
 */
@Composable
fun EventDetailUserLoadView(){
    Column(
        Modifier
            .padding(4.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 90dp width with aspectRatio(1f) makes a 90dp square, so CircleShape gives a true
        // circle. Clip comes before background so the gray fill is cut to the circle too.
        Box(
            Modifier
                .width(90.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(Color.Gray.copy(0.7f)),
            contentAlignment = Alignment.TopStart,
        ){
            // Modifier.align overrides the Box's TopStart contentAlignment, so the spinner sits
            // centered.
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center) , color = colorResource(
                id = R.color.colorPrimary
            )
            )

        }
        Text("Load" ,color= colorResource(id=R.color.textColor), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center )
    }

}

@Composable
fun EventDetailUserErrorView(){
    Column(
        Modifier
            .padding(4.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            Modifier
                .width(90.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(Color.Gray.copy(0.7f)),
            contentAlignment = Alignment.TopStart,
        ){
            // Three times ButtonDefaults.IconSize (18dp) gives 54dp, centered inside the 90dp
            // circle.
            Icon(painterResource(id = R.drawable.error) ,"" , modifier = Modifier
                .align(
                    Alignment.Center
                )
                .size(ButtonDefaults.IconSize * 3) , tint = colorResource(
                id = R.color.colorPrimary
            )
            )

        }
        Text("Error" ,color= colorResource(id=R.color.textColor), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center )
    }

}
