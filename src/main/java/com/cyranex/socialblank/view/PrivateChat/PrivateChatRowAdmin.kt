/*
 * Renders one admin-side row for a private chat room. From the room and the PrivateChatViewModel
 * it works out a title, an avatar choice and a preview of the last message with its time, then
 * lays them out in a clickable row. The observed LiveData lists trigger recomposition, and each
 * pass recomputes the remembered variables from top to bottom before the layout reads them. A tap
 * stores the room id as the open room and then calls displayRoomAdmin, in that order.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.PrivateChatRoom
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

@Composable
fun PrivateChatRowAdmin(
    privateChat: PrivateChatRoom,
    pcvm: PrivateChatViewModel
) {
    // Each observed list starts as an empty list, so the first composition runs before any data is
    // emitted and must cope with empty input.
    val listMeta by pcvm.metaUserData.observeAsState(listOf())
    val listPrivateMessages by pcvm.privateMessages.observeAsState(listOf())
    val listRoomUserAdmin by pcvm.getPrivateListUserByRoomId(privateChat.id).observeAsState(listOf())
    // remember keeps these values across recompositions, but the code below reassigns most of them
    // on every pass.
    var profileTitle by remember {
        mutableStateOf("")
    }
    var profileImg by remember {
        mutableStateOf("")
    }
    var profilePicture by remember {
        mutableStateOf(R.drawable.person)
    }
    var isPictureUrl by remember {
        mutableStateOf(false)
    }
    var lastTextMessage by remember {
        mutableStateOf("")
    }
    var lastDAte by remember {
        mutableStateOf("")
    }
    // A null or empty room title falls back to the fixed label "Admin".
    if (privateChat.title.isNullOrEmpty().not()) {
        profileTitle = privateChat.title.toString()
    }else{
        profileTitle = "Admin"
    }

        // The avatar is worked out only when the room has no picture of its own.
        if (privateChat.picture.isNullOrEmpty()) {
            if (listRoomUserAdmin.isNullOrEmpty().not()) {
                val user =  listRoomUserAdmin[0]
                // Only the first user-list entry is read. More than two member ids marks a group:
                // for example, ids a, b and c give a count of 3 and the group drawable.
                if(user.idUserList!!.count() > 2){
                    isPictureUrl = false
                    profilePicture = R.drawable.groupe_chat
                }else{
                    //message normal
                    for (datauser in user.idUserList!!) {
                        // With two or fewer members, each id other than the current user is looked
                        // up in the metadata list.
                        if (datauser != pcvm.currentUser) {
                            // Gives the index of the first metadata entry whose id matches, or
                            // null when none does.
                            var index = listMeta.indices.firstOrNull { listMeta[it].id == datauser }

                            if (index != null) {
                                val metadata = listMeta[index]
                                // A blank imgProfil leaves profileImg and isPictureUrl as they
                                // were.
                                if (metadata.imgProfil.isNullOrEmpty().not()) {
                                    profileImg = metadata.imgProfil.toString()
                                    isPictureUrl = true
                                }
                            } else {
                                // An id with no metadata entry resets the avatar to the default
                                // person drawable.
                                profilePicture = R.drawable.person
                                isPictureUrl = false

                            }
                        }
                    }
                }
            }

        }

    //recherche dans les messages de room le dernier message
    val filter = pcvm.privateMessagesAdmin
    // The last element of the filtered list is taken as the latest message, so this depends on the
    // order of privateMessagesAdmin.
    val listMsg = filter.filter { it.idRoom == privateChat.id }
    if (listMsg.isNullOrEmpty().not()) {
        // The date is taken from the last message even when that message has no text.
        lastDAte = listMsg.last().date
    }
    val listMessages = pcvm.privateMessagesAdmin
    val messages = listMessages.filter { it.idRoom == privateChat.id }
    if (messages.isNullOrEmpty().not()) {
        // Text takes priority over any attached file. A file with typeFile "img" shows "Picture",
        // "video" shows "Video", and any other type shows "Aucun message".
        if (messages.last().message != null) {
            lastTextMessage = messages.last().message!!
            lastDAte = messages.last().date
        } else {
            // If urlFile is set but typeFile is null, lastTextMessage keeps its value from the
            // previous composition.
            if (messages.last().urlFile != null) {
                if (messages.last().typeFile != null) {
                    when (messages.last().typeFile) {
                        "img" -> {
                            lastTextMessage = "Picture"
                        }

                        "video" -> {
                            lastTextMessage = "Video"
                        }

                        else -> {
                            lastTextMessage = "Aucun message"
                        }
                    }
                }

            } else {
                lastTextMessage = "Aucun message"
            }
        }

    } else {
        // A room with no messages shows "Aucun message" and, unless it was set earlier, no date.
        lastTextMessage = "Aucun message"
    }
    Row(
        modifier = Modifier
            .padding(horizontal = 10.dp, vertical = 10.dp)
            .fillMaxWidth()
            .clickable {
                // The open-room index is set before displayRoomAdmin runs, so that call sees this
                // room as the one to show.
                pcvm.updateIndexChatRoomOpen(privateChat.id)
                pcvm.displayRoomAdmin()
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This image always draws the app logo drawable, whatever avatar values were worked
            // out above.
            Image(
                modifier = Modifier
                    .size(50.dp)
                    .aspectRatio(1f)
                    .clip(CircleShape),
                painter = painterResource(id = R.drawable.logo),
                contentDescription = "logo_app",
                contentScale = ContentScale.Crop
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = profileTitle,
                    color = colorResource(id = R.color.textColor),
                    style = TextStyle(
                        fontWeight = FontWeight.Bold
                    )
                )
                // The preview is cut off after two lines.
                Text(
                    text = lastTextMessage,
                    color = colorResource(id = R.color.textColor),
                    maxLines = 2,
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End,
                ) {
                    // The timestamp is drawn only after some message has assigned lastDAte. The
                    // stored string is passed to Utils.showEpochDateTime for display.
                    if (lastDAte != "") {
                        Text(

                            text = Utils.showEpochDateTime(lastDAte),
                            style = TextStyle(color = colorResource(id = R.color.subtextColor), fontSize = 12.sp)
                        )
                    }
                }
            }
        }

    }
}
