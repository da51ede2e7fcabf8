package com.cyranex.socialblank.view.Event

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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.AsyncImageWithCircularShape
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.RoleUserEvent
import com.cyranex.socialblank.viewmodel.EventViewModel

@Composable
fun EventUserBntAddCoOrganizer(evm : EventViewModel){
    Column(
        modifier = Modifier
            .padding(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        Box(modifier = Modifier
            .width(100.dp)
            .aspectRatio(1f)
            .clip(CircleShape)
            .background(Color.Gray.copy(0.7f))
            .clickable {
                MainNav.navigate("eventAddCoOrganizerEvent")
                // Clears any earlier selection so the co-organizer picker starts empty.
                evm.newCoOrganizers = emptyList()
            },
            contentAlignment = Alignment.TopStart) {
            Icon(
                painter = painterResource(R.drawable.add), contentDescription = "Add co organizer",
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(ButtonDefaults.IconSize * 3),
                tint = colorResource(R.color.colorPrimary)

            )
        }
        Text("Add")
    }

}

@Composable
fun EventUserOrgaMiniSet(evm : EventViewModel) {
    Box(
        modifier = Modifier
    ) {
        AsyncImageWithCircularShape(evm.currentEvent?.organizer?.user_photo ?: "", height = 110)
        // Sized at 110 to match the photo's height, so the overlay covers the photo exactly; Box stacks
        // it on top.
        Box(
            modifier = Modifier
                .width(110.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(
                    if (evm.currentEvent?.role_user_event == RoleUserEvent.organizer && evm.editEvent) {
                        Color.Gray.copy(0.7f)
                    } else {
                        Color.Transparent
                    }
                )
                .clickable {
                    // The overlay is an edit control only when the user is the organizer and edit
                    // mode is on; otherwise a tap opens the organizer's profile. The background,
                    // this check and the icon check must stay in sync.
                    if (evm.currentEvent?.role_user_event == RoleUserEvent.organizer && evm.editEvent)
                    {
                        MainNav.navigate("eventSwitchOrganizerEvent")
                        // Clears any earlier choice so the switch-organizer screen starts with no
                        // new admin picked.
                        evm.newAdmin = null
                    }
                    else {
                        // With no organizer loaded, the tap does nothing.
                        evm.currentEvent?.organizer?.let { MainNav.displayUser(it.id) }
                    }
                }, contentAlignment = Alignment.TopStart) {
            if (evm.currentEvent?.role_user_event == RoleUserEvent.organizer && evm.editEvent) {
                Icon(
                    painter = painterResource(R.drawable.swap_admin),
                    contentDescription = "Switch admin",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(ButtonDefaults.IconSize * 3),
                    tint = colorResource(R.color.colorPrimary)
                )
            }
        }
    }

    // Emitted outside the Box, so the caller's layout places the name. It is skipped when the
    // organizer or the name is null.
    evm.currentEvent?.organizer?.user_name?.let {
        Text(
            it,
            color = colorResource(R.color.textColor),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }

}
