/*
 * Draws a full-width rounded card holding a centered circular progress spinner, and a preview
 * entry that renders OtherUserView with a null argument.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R

@Composable
fun OtherUserSectionloading(){

    // Clip comes before background so the fill takes the rounded corners; padding comes after, so
    // the 20dp inset lies inside the colored area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(color = colorResource(R.color.otherButtonColor))
            .padding(20.dp), contentAlignment = Alignment.TopStart){

        // Its own Center alignment overrides the box's TopStart default for this child.
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.Center)
                .size(100.dp),
            color = colorResource(id = R.color.colorPrimary)
        )
    }
}

@Preview
@Composable
fun OtherUserScreenPreview(){
    OtherUserView(null)
}
