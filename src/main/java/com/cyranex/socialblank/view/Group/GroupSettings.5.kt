package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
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
import com.cyranex.socialblank.viewmodel.GroupViewModel

// The group organizer's mini block, with the photo, the switch-admin icon and the name.

@Composable
fun GroupUserOrgaMiniSet(gvm: GroupViewModel) {
    Box {
        AsyncImageWithCircularShape(
            urlImage = gvm.currentGroup?.organizer?.user_photo,
            imageSize = 110, )
        // This overlay is sized and clipped like the 110 photo beneath it, so the dimming and the
        // click area both cover exactly the circle.
        Box(
            modifier = Modifier
                .width(110.dp)
                .aspectRatio(1F / 1F)
                .clip(CircleShape)
                .background(
                    if (gvm.currentGroup?.role_user_group == RoleUserEvent.organizer
                        && gvm.editGroup
                    ) {
                        // A 70% gray veil dims the photo so the switch icon stays readable.
                        Color.Gray.copy(alpha = .7F)
                    } else {
                        Color.Transparent
                    }
                )
                .clickable {
                    // This organizer-and-editing test is repeated for the tint, the click and the
                    // icon, and all three must change together.
                    if (gvm.currentGroup?.role_user_group == RoleUserEvent.organizer
                        && gvm.editGroup
                    ) {
                        MainNav.navigate("eventSwitchOrganizerGroup")
                        // The pending new admin is set to null each time the switch screen is
                        // opened.
                        gvm.setNewAdmin(null)
                    } else {
                        // A missing organizer or id makes the click do nothing.
                        gvm.currentGroup?.organizer?.id?.let { MainNav.displayUser(it) }
                    }
                }
        ) {
            if (gvm.currentGroup?.role_user_group == RoleUserEvent.organizer
                && gvm.editGroup
            ) {
                Icon(painter = painterResource(R.drawable.swap_admin),
                    contentDescription = "Switch admin",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(ButtonDefaults.IconSize * 3),
                    tint = colorResource(R.color.colorPrimary))
            }
        }
    }
    // No name text is emitted when the organizer or its name is null.
    gvm.currentGroup?.organizer?.user_name?.let {
        Text(text = it,
            color = colorResource(R.color.textColor),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center)
    }
}
