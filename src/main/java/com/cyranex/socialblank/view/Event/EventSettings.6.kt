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
import com.cyranex.socialblank.viewmodel.EventViewModel

// Mini card for one participant: avatar, a delete control for organizers
// while editing, and the confirmation popup.
@Composable
fun EventParticipMiniSet(evm: EventViewModel, participant: ParticipantModel) {

    val currentEvent = evm.currentEvent

    // Kept per card across recompositions, so each participant has its own confirmation popup.
    var showPopUpDelete by remember { mutableStateOf(false) }
    var editEvent = evm.editEvent

    // Both a null currentEvent and a null role give false, so nothing is editable until the event
    // has loaded.
    var canEdit =
        editEvent && (currentEvent?.role_user_event == RoleUserEvent.organizer
                || currentEvent?.role_user_event == RoleUserEvent.co_organizer)

    Column(
        modifier = Modifier
            .padding(4.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(modifier = Modifier) {
            AsyncImageWithCircularShape(participant.user_photo ?: "", 90)

            // Same 90 dp width as the avatar, made square and clipped to a circle, so the gray
            // tint and the tap area cover exactly the round photo.
            Box(modifier = Modifier
                .width(90.dp)
                .aspectRatio(1f)
                .clip(CircleShape)
                .background(color = if(canEdit) Color.Gray.copy(alpha = 0.7f) else Color.Transparent)
                .clickable {
                    // Role is checked again at click time
                    if (evm.editEvent && (evm.currentEvent?.role_user_event == RoleUserEvent.organizer
                                || evm.currentEvent?.role_user_event == RoleUserEvent.co_organizer)) {
                        showPopUpDelete = true
                    } else {

                        MainNav.displayUser(participant.id)
                    }
                },

                contentAlignment = Alignment.TopStart) {

                if (canEdit) {
                    Icon(
                        painter = painterResource(R.drawable.cancel),
                        contentDescription = "Delete participant",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(ButtonDefaults.IconSize * 3),
                        tint = colorResource(R.color.cancelColor)
                    )
                }
            }

            if (showPopUpDelete) {

                Utils.popUpDefault(
                    R.string.alert_delete_title,
                    R.string.bnt_delete_account,
                    {
                        // The popup closes before the request is sent, so it never stays open
                        // while the request runs.
                        showPopUpDelete = false

                        // Uses the currentEvent captured at composition, so its id may be null
                        // here.
                        evm.postEventRejectRequest(currentEvent?.id, participant.id)

                    }, {
                        showPopUpDelete = false
                    })
            }
        }

        Text(
            participant.user_name,
            color = colorResource(R.color.textColor),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center

        )
    }
}
