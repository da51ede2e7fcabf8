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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.EventViewModel
import com.cyranex.socialblank.model.ParticipantModel

// Part of the event settings screen: a small co-admin entry
// with an avatar, an organizer-only delete control and a confirmation dialog.
@Composable
fun EventCoAdminMiniSet(evm: EventViewModel, participant: ParticipantModel) {
    // Captured when this composable runs, so the confirm callback sends this event's id, which may
    // be null.
    var currentEvent = evm.currentEvent
    // Kept across recompositions; false means the dialog is hidden.
    var openDialog = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .padding(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(5.dp)
    ) {
        Box(
            modifier = Modifier
        ) {
            AsyncImageWithCircularShape(participant.user_photo ?: "", 90)
            // Drawn after the photo so it sits on top and takes every tap. Its width matches the
            // photo's 90 and the aspect ratio keeps it square, so the circle clip covers the
            // avatar exactly. The gray tint marks the delete mode.
            Box(
                modifier = Modifier
                    .width(90.dp)
                    .aspectRatio(1f)
                    .clip(CircleShape)
                    .background(
                        if (evm.currentEvent?.role_user_event == RoleUserEvent.organizer &&
                            evm.editEvent
                        ) Color.Gray.copy(alpha = 0.7f)
                        else Color.Transparent
                    )
                    .clickable(onClick = {
                        if (evm.currentEvent?.role_user_event == RoleUserEvent.organizer &&
                            evm.editEvent
                        )
                            openDialog.value = true
                        else {
                            // Outside organizer edit mode, a tap opens the participant's profile
                            // instead of the delete dialog.
                            MainNav.displayUser(participant.id)
                        }

                    }),
            ) {
                // The icon shows only under the same organizer and edit condition that sends a tap
                // to the dialog.
                if (evm.currentEvent?.role_user_event == RoleUserEvent.organizer &&
                    evm.editEvent
                ) Icon(
                    painter = painterResource(R.drawable.cancel),
                    contentDescription = "Delete co-admin",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(size = ButtonDefaults.IconSize * 3),
                    tint = colorResource(id = R.color.cancelColor)
                )
            }
            // Both buttons reset the flag. Otherwise the dialog would show again on every
            // recomposition.
            if (openDialog.value) {
                Utils.popUpDefault(
                    R.string.alert_delete_title,
                    R.string.bnt_delete_account,
                    {
                        // The flag is cleared before the delete request, so the dialog closes
                        // whatever the request does.
                        openDialog.value = false
                        evm.deleteEventCoOrganizer(currentEvent?.id, participant.id)
                    },
                    { openDialog.value = false }
                )
            }
        }
        Text(
            text = participant.user_name,
            color = colorResource(id = R.color.textColor),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}
