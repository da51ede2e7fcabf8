/*
 * Draws a rounded, semi-transparent gray bar that stands in for a field, in two forms: a tappable
 * one with a label and an icon, and one with only a centered label. Both build the same chain of
 * full width, fixed height, clip and gray background, but only the tappable form adds outer
 * padding and a click handler. Text and icon are passed as resource ids and looked up during
 * composition.
 */
package com.cyranex.socialblank.controller

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R

@Composable
fun MissingFieldWithAction(
    idText: Int, idIcon: Int, action: () -> Unit
) {

    // Padding comes first, so the 10dp margin lies outside the clip, the gray fill and, once
    // clickable is appended, the touch area.
    val modifier = Modifier
        .padding(10.dp)
        .fillMaxWidth()
        .height(50.dp)
        .clip(RoundedCornerShape(20.dp))
        .background(Color.Gray.copy(alpha = 0.3f))

    // clickable is appended after clip, so its ripple stays inside the rounded shape; SpaceBetween
    // pushes the label to the left edge and the icon to the right.
    Row(
        modifier = modifier.clickable { action() },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ){
        Text(
            text = stringResource(id = idText),
            modifier = Modifier.padding(start = 30.dp),
            color = colorResource(id = R.color.textColor),
            fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Icon(
            painter = painterResource(id = idIcon),
            contentDescription = "",
            modifier = Modifier
                .padding(end = 30.dp)
                .size(30.dp),
            tint = colorResource(id = R.color.colorPrimary)
        )
    }

}

@Composable
fun MissingFieldMessageOnly(idText: Int){

    // Same bar without outer padding or click handling, so it spans its parent's full width edge
    // to edge.
    val modifier = Modifier
        .fillMaxWidth()
        .height(50.dp)
        .clip(RoundedCornerShape(20.dp))
        .background(Color.Gray.copy(alpha = 0.3f))

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ){
        Text(
            text = stringResource(id = idText),
            color = colorResource(id = R.color.textColor),
            fontSize = 16.sp, fontWeight = FontWeight.Bold
        )
    }

}
