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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.model.RoleUserEvent
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.GroupViewModel

// Co-admin mini view: the member's photo with a delete overlay for organizers in edit mode,
// a confirmation popup and the member's name.
@Composable
fun GroupCoAdminMiniSet(
    gvm: GroupViewModel,
    participant: ParticipantModel
) {
    val currentGroup = gvm.currentGroup
    // The popup flag is remembered per composed item, so each co-admin keeps its own confirmation
    // state across recompositions.
    var isPupUpDeleteShown by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .padding(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        Box {
            AsyncImageWithCircularShape(participant.user_photo, 90)
            // This overlay uses the photo's 90 dp width, a 1:1 ratio and a circle clip, so it
            // covers the picture exactly and takes its taps.
            Box(
                modifier = Modifier
                    .width(90.dp)
                    .aspectRatio(1f)
                    .clip(CircleShape)
                    .background(
                        if (gvm.currentGroup?.role_user_group == RoleUserEvent.organizer && gvm.editGroup)
                            Color.Gray.copy(alpha = 0.7f) // Couleur de fond pour la suppression
                        else Color.Transparent
                    ).clickable{
                        // The same organizer-and-edit-mode test drives the overlay colour, the
                        // icon and this tap, so a tap opens the delete confirmation only when the
                        // overlay shows it; otherwise it opens the member's profile.
                        if (gvm.currentGroup?.role_user_group == RoleUserEvent.organizer && gvm.editGroup) {
                            isPupUpDeleteShown = true
                        }
                        else MainNav.displayUser(participant.id)
                    },

                ) {
                // Outside organizer edit mode the overlay stays transparent and shows no icon, but
                // it still receives the tap.
                if (gvm.currentGroup?.role_user_group == RoleUserEvent.organizer && gvm.editGroup) {
                    Icon(
                        painter = painterResource(R.drawable.cancel),
                        contentDescription = "Delete co-admin",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(ButtonDefaults.IconSize * 3),
                        tint = colorResource(R.color.cancelColor)
                    )
                }
            }// picture user
            // Cancelling only clears the flag and requests no change.
            if(isPupUpDeleteShown){
                Utils.popUpDefault(
                    R.string.alert_delete_title,
                    R.string.bnt_delete_account,
                    {
                        // The popup is hidden before the delete is requested, so confirming always
                        // closes it whatever the delete call does.
                        isPupUpDeleteShown = false
                        gvm.deleteGroupCoOrganizer(currentGroup?.id, participant.id)
                    },
                    { isPupUpDeleteShown = false }
                )
            }
        }
        Text(
            text = participant.user_name,
            color = colorResource(R.color.textColor),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}
