package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.viewmodel.GroupViewModel

@Composable
fun GroupUserBntAdd(gvm: GroupViewModel){
    Column (
        modifier = Modifier.padding(4.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Width 100dp with aspect ratio 1 makes a 100x100 square. Clipping before background and
        // clickable keeps both the gray fill and the touch area inside the circle.
        Box(
            modifier = Modifier
                .width(100.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(Color.Gray.copy(alpha = 0.7f))
                .clickable {
                    MainNav.navigate("listFriendsToInviteGroup")
                    gvm.friends
                },
        ) {
        // IconSize is 18dp, so the icon is 54dp and sits centered well inside the 100dp circle.
        Icon(
            painterResource(R.drawable.add),
            contentDescription = "Invite friend" ,
            modifier = Modifier
                .align(Alignment.Center)
                .size(ButtonDefaults.IconSize * 3),
            tint = colorResource(R.color.colorPrimary)
        )
    }
        Text("Add")
    }
}

/**
 * Same circular tile as GroupUserBntAdd, but opens the co-organizer screen.
 */
@Composable
fun GroupUserBntAddCoOrganizer(gvm: GroupViewModel){
    Column (
        modifier = Modifier.padding(4.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .width(100.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(Color.Gray.copy(alpha = 0.7f))
                .clickable {
                    MainNav.navigate("eventAddCoOrganizerGroup")
                    // Clearing the pending co-organizer list on each tap means the add screen
                    // starts with no selection left from an earlier visit.
                    gvm.newCoOrganizers = listOf()
                },
        ) {
        Icon(
            painterResource(R.drawable.add),
            contentDescription = "Add co organizer" ,
            modifier = Modifier
                .align(Alignment.Center)
                .size(ButtonDefaults.IconSize * 3),
            tint = colorResource(R.color.colorPrimary)
        )
    }
        Text("Add")
    }
}
