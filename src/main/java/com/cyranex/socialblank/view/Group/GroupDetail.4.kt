package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.BntProfilWithText
import com.cyranex.socialblank.model.EventStatus
import com.cyranex.socialblank.model.RoleUserEvent
import com.cyranex.socialblank.model.StateSimpleLoad
import com.cyranex.socialblank.viewmodel.GroupViewModel

/**
 * Builds the group's action row: a spinner while loading, an error icon on failure, and otherwise
 * buttons chosen by the user's role in the group.
 */
@Composable
fun GroupButton(gvm:GroupViewModel){
    // A local val gives one snapshot, so every button in the row acts on the same group and id.
    val currentGroup = gvm.currentGroup

    Row(
        modifier = Modifier.fillMaxWidth(0.9f).clip(RoundedCornerShape(20.dp))
            .background(colorResource(id = R.color.otherButtonColor))
            .padding(15.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        when(gvm.loadingGroupById){
            StateSimpleLoad.isLoading->{
                // The box fills the row so the spinner is centred in it rather than spaced as a
                // row child.
                Box(modifier = Modifier.fillMaxHeight().fillMaxWidth(), contentAlignment = Alignment.TopStart ) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color=colorResource(id = R.color.colorPrimary)
                    )
                }
            }
            StateSimpleLoad.loaded->{
                // When loading ends but no group is set, the row stays empty.
                currentGroup?.run{
                    when(currentGroup.role_user_group){
                        RoleUserEvent.organizer -> {
                            // Organizers get settings and invite but no leave button, unlike
                            // co-organizers below.
                            BntSetting(gvm,currentGroup.id)
                            BntInvit(gvm,currentGroup.id)
                        }
                        RoleUserEvent.co_organizer -> {
                            BntSetting(gvm,currentGroup.id)
                            BntInvit(gvm,currentGroup.id)
                            BntCancelParticip(gvm,currentGroup.id)
                        }
                        // An invited user can only accept or reject; rejecting uses the leave
                        // label.
                        RoleUserEvent.invited -> {
                            BntProfilWithText(size = 70, height = 45, color = R.color.green,
                                icon = R.drawable.check_circle, text = R.string.event_accept_invit,
                                onClickLike = { gvm.getGroupAcceptInvite(currentGroup.id) })
                            BntProfilWithText(size = 70, height = 45, color = R.color.cancelColor,
                                icon = R.drawable.cancel, text = R.string.bnt_leave_room,
                                onClickLike = { gvm.getGroupRejectInvite(currentGroup.id) })
                        }
                        // A pending request can only be withdrawn.
                        RoleUserEvent.request -> {
                            BntProfilWithText(size = 70, height = 45, color = R.color.cancelColor,
                                icon = R.drawable.cancel, text = R.string.event_cancel_request,
                                onClickLike = { gvm.postGroupParticipateCancel(currentGroup.id) })
                        }
                        RoleUserEvent.participant -> {
                            BntSetting(gvm,currentGroup.id)
                            BntCancelParticip(gvm,currentGroup.id)
                            // Plain participants may only invite others into public groups
                            if(currentGroup.status==EventStatus.public_){
                                BntInvit(gvm,currentGroup.id)
                            }
                        }
                        RoleUserEvent.none->{
                            // Outsiders must ask to join a restricted group but can join a public
                            // one directly. Any other status shows no button.
                            when(currentGroup.status){
                                EventStatus.restricted->{
                                    BntProfilWithText(size = 70, height = 45, color = R.color.colorPrimary,
                                        icon = R.drawable.person, text = R.string.event_setting_request,
                                        onClickLike = { gvm.postGroupParticipate(currentGroup.id) })
                                }
                                EventStatus.public_->{
                                    BntProfilWithText(size = 70, height = 45, color = R.color.colorPrimary,
                                        icon = R.drawable.person, text = R.string.join,
                                        onClickLike = { gvm.postGroupParticipate(currentGroup.id) })
                                }
                                else->{}
                            }
                        }
                    }
                }
            }
            StateSimpleLoad.error->{
                Box(modifier = Modifier.fillMaxHeight().fillMaxWidth(), contentAlignment = Alignment.TopStart ) {
                    // The icon is three times the standard button icon size so the error state
                    // fills the row much as the buttons do.
                    Icon(
                        painter = painterResource(id = R.drawable.error),
                        contentDescription ="",
                        modifier = Modifier.align(Alignment.Center).size(ButtonDefaults.IconSize*3 ),
                        tint = colorResource(id = R.color.colorPrimary))
                }
            }
        }
    }

}
