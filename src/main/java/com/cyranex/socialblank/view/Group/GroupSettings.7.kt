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
import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.model.RoleUserEvent
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.GroupViewModel

// A participant's mini settings card: the avatar with a clickable overlay, a delete control
// for organizers while editing, and the delete confirmation popup.
@Composable
fun GroupParticipMiniSet(gvm: GroupViewModel,participant:ParticipantModel){
    // Read once per recomposition; the confirm callback uses this value for the group id.
    val group = gvm.currentGroup

    // Remembered per card, so each participant has its own popup flag. It resets if the card
    // leaves composition.
    val showPopUpDelete = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.padding(4.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            AsyncImageWithCircularShape(
                participant.user_photo,
                90
            )

            // The overlay is 90dp wide with a 1:1 ratio, matching the 90 passed to the avatar. It
            // therefore covers the avatar exactly and clips to the same circle.
            Box(contentAlignment = Alignment.TopStart,
                modifier = Modifier.width(90.dp).aspectRatio(1f)
                    .clip(CircleShape)
                    .background(if(gvm.editGroup && (gvm.currentGroup?.role_user_group == RoleUserEvent.organizer || gvm.currentGroup?.role_user_group == RoleUserEvent.co_organizer))Color.Gray.copy(.7f) else Color.Transparent )
                    .clickable {
                        // This test repeats the one for the overlay tint and the delete icon, so
                        // all three must stay in sync. When currentGroup is null it fails, and a
                        // tap opens the participant's profile instead.
                        if(gvm.editGroup && (gvm.currentGroup?.role_user_group == RoleUserEvent.organizer || gvm.currentGroup?.role_user_group == RoleUserEvent.co_organizer)){
                            showPopUpDelete.value = true
                        }else{
                            MainNav.displayUser((participant.id))
                        }
                    }) {

                // The delete icon appears only in edit mode for an organizer or co-organizer.
                if(gvm.editGroup && (gvm.currentGroup?.role_user_group == RoleUserEvent.organizer || gvm.currentGroup?.role_user_group == RoleUserEvent.co_organizer))
                    Icon(
                        painter= painterResource(id = R.drawable.cancel),
                        contentDescription = "Delete participant",
                        modifier = Modifier.align(Alignment.Center).size(ButtonDefaults.IconSize * 3),
                        tint = colorResource(R.color.cancelColor)
                    )
            }
            if (showPopUpDelete.value) {
                Utils.popUpDefault(
                    R.string.alert_delete_title,
                    R.string.bnt_delete_account,
                    {
                        // The popup is hidden before the reject request is sent, whatever that
                        // request does.
                        showPopUpDelete.value = false
                        gvm.postGroupRejectRequest(group?.id,participant.id)
                    },
                    { showPopUpDelete.value = false }
                )
            }
        }
        androidx.compose.material3.Text(text = participant.user_name,
            color = colorResource(R.color.textColor),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center)
    }
}
