package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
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

// Shows a participant's avatar and name; organizers also get accept and delete controls,
// where deleting asks for confirmation first.
@Composable
fun GroupRequestMiniSet(gvm: GroupViewModel, participant: ParticipantModel) {

    val _group = gvm.currentGroup
    // Tracks whether the delete confirmation is showing. It is remembered across recompositions,
    // so the dialog stays up until a callback clears it.
    val state = remember { mutableStateOf(false) }

    Column(
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .padding(4.dp)
    ) {
        Box(contentAlignment = Alignment.TopStart) {
            AsyncImageWithCircularShape(participant.user_photo, 90)
            // This transparent overlay has the avatar's 90dp size and circular clip and sits above
            // the image in the Box, so only taps inside the circle open the user's profile.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .width(90.dp)
                    .aspectRatio(1f)
                    .clip(CircleShape)
                    .background(Color.Transparent)
                    .clickable {
                        MainNav.displayUser(participant.id)
                    }
            ) {}
        }
        Text(
            textAlign = TextAlign.Center,
            color = colorResource(id = R.color.textColor),
            fontWeight = FontWeight.Bold,
            text = participant.user_name
        )

        // Only organizers and co-organizers get these controls. With no current group, neither
        // check matches and nothing is shown.
        if (gvm.currentGroup?.role_user_group == RoleUserEvent.organizer || gvm.currentGroup?.role_user_group == RoleUserEvent.co_organizer ) {
            // Buttons
            Row(
                modifier = Modifier
                    .padding(start = 5.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    painterResource(id = R.drawable.cancel),
                    contentDescription = "Delete request",
                    modifier = Modifier
                        .size(ButtonDefaults.IconSize * 2)
                        .clickable {
                            // Only opens the confirmation. No request is sent here.
                            state.value = true
                        },
                    tint = colorResource(id = R.color.cancelColor)
                )
                Icon(
                    painterResource(id = R.drawable.check_circle),
                    contentDescription = "Accept request",
                    modifier = Modifier
                        .size(ButtonDefaults.IconSize * 2)
                        .clickable {
                            // Accepting sends immediately, with no confirmation. The group id is
                            // null when no group is loaded.
                            gvm.postGroupAcceptRequest(_group?.id, participant.id)
                        },
                    tint = Color.Green
                )
            }
        }

        if (state.value) {
            // The first callback clears the flag and then sends the rejection. The second only
            // clears the flag, so no rejection is sent.
            Utils.popUpDefault(R.string.alert_delete_title, R.string.bnt_delete_account, {
                state.value = false
                gvm.postGroupRejectRequest(_group?.id, participant.id)
            }, {
                state.value = false
            }
            )
        }
    }
}
