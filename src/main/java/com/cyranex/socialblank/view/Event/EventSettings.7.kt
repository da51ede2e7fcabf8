package com.cyranex.socialblank.view.Event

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

// Request card for one participant: photo, name, accept and reject
// controls, and the delete confirmation popup.
@Composable
fun EventRequestMiniSet(
    evm: EventViewModel,
    participant: ParticipantModel) {
    // Read once per composition; the accept and reject click handlers below use this snapshot of
    // the event, and its id may be null.
    var currentEvent = evm.currentEvent
    // Popup visibility is kept per card across recompositions.
    var show_del_request by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.padding(4.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(modifier = Modifier) {
            AsyncImageWithCircularShape(url = participant.user_photo ?: "", height = 90)
            // Box stacks its children, so this transparent overlay sits on top of the photo. Its
            // width of 90 with a 1:1 aspect ratio gives a 90x90 circle matching height = 90. The
            // clip keeps the click area to that circle.
            Box(
                modifier = Modifier
                    .width(90.dp)
                    .aspectRatio(1f)
                    .clip(CircleShape)
                    .background(Color.Transparent) // Folosește transparent pentru a fi invizibil
                    .clickable {
                        MainNav.displayUser(participant.id)
                    }
            ){}
        }

        Text(
            text = participant.user_name,
            color = colorResource(R.color.textColor),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        // Only organizers and co-organizers get the accept and reject controls. When currentEvent
        // is null, both safe-call comparisons are false, so just the photo and name show.
        if(evm.currentEvent?.role_user_event == RoleUserEvent.organizer
            || evm.currentEvent?.role_user_event == RoleUserEvent.co_organizer){

            Row(
                modifier = Modifier
                    .padding(start = 5.dp, end = 5.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {

                Icon(
                    painter = painterResource(id = R.drawable.cancel),
                    contentDescription = "Delete request",
                    modifier = Modifier
                        .size(ButtonDefaults.IconSize * 2)
                        .clickable { show_del_request = true },
                    tint = colorResource(R.color.cancelColor)
                )

                Icon(
                    painter = painterResource(id = R.drawable.check_circle),
                    contentDescription = "Accept request",
                    modifier = Modifier
                        .size(ButtonDefaults.IconSize * 2)
                        .clickable { evm.postEventAcceptRequest(currentEvent?.id, participant.id) },
                    tint = Color.Green
                )
            }
        }

        // Rejection is sent only from the popup's confirm action. Both popup actions clear the
        // flag first, so the popup closes either way.
        if (show_del_request) {
            Utils.popUpDefault(
                idTextBody = R.string.alert_delete_title,
                idTextBntValidate = R.string.bnt_delete_account,
                validate = {
                    show_del_request = false
                    evm.postEventRejectRequest(currentEvent?.id, participant.id)
                },
                onDismiss = { show_del_request = false }
            )
        }
    }
}
