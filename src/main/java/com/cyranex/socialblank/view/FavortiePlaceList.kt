/*
 * Composable UI for a spaced, padded lazy vertical list and a card row that shows a round image
 * and a text label on the left and a tinted icon on the right. The list and the card are
 * independent: the list's content block does not call the card. The card nests two inner rows
 * inside an outer full-width row.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R

@Composable
fun FavoritePlaceList() {
    LazyColumn(modifier = Modifier
        .padding(horizontal = 5.dp)
        .fillMaxSize(), verticalArrangement = Arrangement.spacedBy(10.dp)) {

    }
}

@Composable
fun FavoritePlaceCard() {
    // SpaceBetween pins the first inner row to the start edge and the icon row to the end edge,
    // whatever the card's width.
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(5.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        // The click handler sits on this inner row, so the image and the label share one tap
        // target that is separate from the icon's.
        Row(modifier = Modifier.clickable { }, horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            // A 50dp width with aspect ratio 1 makes a 50x50 square. Crop fills that square, so
            // the circle clip always shows a full disc.
            Image(painter = painterResource(id = R.drawable.placeholder), "", modifier = Modifier
                .width(50.dp)
                .aspectRatio(1F)
                .clip(
                    CircleShape
                ), contentScale = ContentScale.Crop)
            Text(text = "")
        }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            // The clip comes before clickable, so the press ripple stays inside the circle instead
            // of a square.
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable { },
                contentAlignment = Alignment.TopStart) {
                // Accessibility services announce this content description for the icon.
                Icon(painter = painterResource(R.drawable.cancel), "Refuse pending", tint = colorResource(
                    R.color.cancelColor
                ))
            }
        }
    }
}
