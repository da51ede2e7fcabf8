/*
 * Shows a full-screen admin chat room over a background image, with a header bar on top and the
 * room's messages below it. PrivateChatRoomAdminView looks up the room whose id equals
 * pcvm.idChatRoomOpen in pcvm.privateInfosRoomsAdmin. It also collects that room's messages from
 * pcvm.privateMessagesAdmin into remembered state, repeating both steps on every recomposition.
 * Each message is handed to SingleMessageAdmin, which draws an app-branded header for messages not
 * sent by the current user, then a bubble holding either text or a file preview, then a timestamp.
 * Going back, opening a picture and playing a video all go through MainNav.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.PrivateChatRoom
import com.cyranex.socialblank.model.PrivateMessage
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

@Composable
fun PrivateChatRoomAdminView(
    pcvm: PrivateChatViewModel
){
    // Gives the position of the open room in the admin room list, or null when no entry has a
    // matching id, which includes an empty list.
    val index = pcvm.privateInfosRoomsAdmin.indices.firstOrNull {
        pcvm.privateInfosRoomsAdmin[it].id == pcvm.idChatRoomOpen
    }

    // Starts as a room with empty fields so the screen can draw before any match exists. Each
    // recomposition that finds a match copies that room in, and if the match later disappears the
    // last matched room stays.
    var room by remember { mutableStateOf(PrivateChatRoom("","","")) }
    if (index != null) {
        room = pcvm.privateInfosRoomsAdmin[index]
    }

    var roomTitle by remember { mutableStateOf("") }
    var pictureUrl by remember { mutableStateOf("") }
    // A null or empty title falls back to the literal "Admin", which the header then shows.
    roomTitle = if (room.title.isNullOrEmpty()) "Admin" else room.title!!

    var pictureRes by remember { mutableStateOf(R.drawable.person) }
    var hasPicture by remember { mutableStateOf(false) }
    if (room.picture.isNullOrEmpty()) {
        pictureRes = R.drawable.person
        hasPicture = false
    }

    // Messages pile up in remembered state. Each recomposition appends every message from
    // pcvm.privateMessagesAdmin whose idRoom equals room.id and whose id is not already in the
    // list, so duplicates by id are dropped and order follows first appearance. Nothing is ever
    // removed here; for example, a list [a,b] with a source of [b,c] becomes [a,b,c].
    var chatMessages by remember { mutableStateOf<List<PrivateMessage>>(listOf()) }
    for (m in pcvm.privateMessagesAdmin) {
        if (m.idRoom == room.id) {
            if (chatMessages.none { it.id == m.id }) {
                // A fresh list is built and assigned instead of changing the current one in place,
                // because Compose only notices a new value written to the state. Each newly found
                // message costs one full copy of the list.
                val newListMessage = chatMessages.toMutableList()
                newListMessage.addAll(listOf(m))
                chatMessages = newListMessage.toList()
            }
        }
    }

    // The Box stacks the cropped background image underneath the header and message column.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Image(
            painterResource(R.drawable.background_chat),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize()
        )

        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Bottom
        ){

            Row(
                modifier = Modifier.fillMaxWidth().background(colorResource(R.color.background)),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ){

                // Once tapped, the flag blocks any further taps for as long as this composable
                // stays in composition. Several quick taps therefore call MainNav.goBack only
                // once.
                var hasClicked by remember {mutableStateOf(false)}
                Icon(
                    painter = painterResource(R.drawable.arrow_back),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(15.dp)
                        .size(ButtonDefaults.IconSize * 2)
                        .clickable {
                            if (!hasClicked) {
                                hasClicked = true
                                MainNav.goBack()
                            }
                        },
                    tint = colorResource(R.color.colorPrimary)
                )

                Image(
                    painterResource(R.drawable.logo),
                    contentDescription = "logo_app",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .size(50.dp)
                        .aspectRatio(1f)
                        .clip(CircleShape),
                )

                // The title gets 70% of the row's width and is cut to a single line with an
                // ellipsis.
                Text(
                    text = roomTitle,
                    modifier = Modifier.fillMaxWidth(0.7f),
                    color = colorResource(R.color.textColor),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false, // Cela évite que le texte ne fasse un retour à la ligne
                    maxLines = 1 // Cela limite le texte à une seule ligne
                )

            }

            // The remembered list state keeps the scroll position across the recompositions that
            // newly arrived messages cause.
            val listState = rememberLazyListState()

            // As the only weighted child with fill set to true, the list takes all the height left
            // below the header.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().weight(0.85f, true),
                state = listState,
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                reverseLayout = false,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Messages are drawn top to bottom in the accumulated order. A message counts as
                // the current user's own when its idUser equals pcvm.currentUser.
                items(chatMessages) { message ->
                    SingleMessageAdmin(
                        message = message,
                        isCurrentUser = message.idUser == pcvm.currentUser,
                        pcvm = pcvm
                    )
                }
            }
        }
    }
}

/**
 * Draws one message as a vertical stack: an optional sender row, then a bubble aligned to the
 * sender's side, then the date. Taps on images and videos store the file url on MainNav and then
 * navigate to a named route.
 */
@Composable
fun SingleMessageAdmin(
    message: PrivateMessage,
    isCurrentUser: Boolean,
    pcvm: PrivateChatViewModel
){

    Column(
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start
    ) {

        // Only messages from someone other than the current user get a header, and it always shows
        // the app logo and app name rather than a sender profile.
        if(!isCurrentUser){
            // Admin messages carry no user id, so the header click opens no profile
            val idUser = ""
            Row(
                modifier = Modifier
                    .clickable {
                        // The length check also stops toInt from being called on an empty string,
                        // which would throw.
                        if (idUser.length>0) {
                            MainNav.displayUser(idUser.toInt())
                        }
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ){
                Image(
                    painterResource(R.drawable.logo),
                    contentDescription = "logo_app",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .size(50.dp)
                        .aspectRatio(1f)
                        .clip(CircleShape),
                )

                Text(
                    text = stringResource(R.string.app_name),
                    color = colorResource(R.color.textColor),
                    fontWeight = FontWeight.Bold
                )
            }

        }

        // Own messages line up at the end edge of the full-width column and the others at the
        // start edge; the date below follows the same side.
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = if (isCurrentUser) Alignment.End else Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {

            // The bubble's width is capped at 70% of the screen width; for example, a 400dp-wide
            // screen gives a 280dp maximum.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp)) // Adjust the radius as needed
                    .background(colorResource(if (!isCurrentUser) R.color.bubbleChatOtherColor else R.color.bubbleChatSelfColor)) // Set the background color
                    .wrapContentSize()
                    .widthIn(max = (LocalConfiguration.current.screenWidthDp * 0.7f).dp)
            ){
                // Text takes priority, so a file is shown only when message.message is null.
                if (message.message != null) {
                    Text(
                        text = message.message!!,
                        modifier = Modifier.padding(16.dp),
                        color = colorResource(R.color.textColor),
                        textAlign = if (isCurrentUser) TextAlign.Start else TextAlign.Start,
                    )

                } else {
                    // A file preview needs both urlFile and typeFile. If either is null, the
                    // bubble is drawn with no content inside.
                    if (message.urlFile != null) {
                        if (message.typeFile != null) {
                            // "img" shows the picture itself, "video" shows a play button, and any
                            // other type shows a fixed placeholder image.
                            when (message.typeFile) {
                                "img" -> {
                                    AsyncImage(
                                        model = message.urlFile,
                                        modifier = Modifier
                                            .width(200.dp)
                                            .aspectRatio(1f)
                                            .padding(5.dp)
                                            .clip(RoundedCornerShape(10.dp))
                                            .clickable {
                                                // The url is stored on MainNav before navigate is
                                                // called, so it is already set by the time the
                                                // picture detail route opens.
                                                MainNav.picToShow = message.urlFile
                                                MainNav.navigate("show_pic_detail")
                                            },
                                        contentScale = ContentScale.Crop,
                                        contentDescription = null
                                    )
                                }
                                "video" -> {
                                    // Uses the same store-then-navigate order as the picture:
                                    // videoToShow is set before moving to the "videoPlayer" route.
                                    IconButton(
                                        onClick = {
                                            MainNav.videoToShow = message.urlFile
                                            MainNav.navigate("videoPlayer")
                                        },
                                        modifier = Modifier
                                            .width(200.dp)
                                            .aspectRatio(1f)
                                            .padding(5.dp)
                                            .background(colorResource(R.color.otherButtonColor))
                                            .clip(RoundedCornerShape(10.dp))
                                    ){
                                        Icon(
                                            painter = painterResource(R.drawable.play_video),
                                            contentDescription = "",
                                            modifier = Modifier
                                                .width(ButtonDefaults.IconSize * 2)
                                                .aspectRatio(1f),
                                            tint = colorResource(R.color.colorPrimary)
                                        )
                                    }
                                }
                                else -> {
                                    // For an unrecognised typeFile, a fixed placeholder image is
                                    // drawn at the same 200dp square size as the other previews.
                                    Image(
                                        painter = painterResource(R.drawable.no_camera),
                                        modifier = Modifier
                                            .width(200.dp)
                                            .aspectRatio(1f)
                                            .padding(5.dp)
                                            .background(colorResource(R.color.otherButtonColor))
                                            .clip(RoundedCornerShape(10.dp)),
                                        contentDescription = "",
                                        contentScale = ContentScale.Crop
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // The timestamp line appears only when date is non-empty. The date is passed to
            // Utils.showEpochDateTime for display and aligned to the same side as the bubble.
            if (message.date != "") {
                Text(
                    text = Utils.showEpochDateTime(message.date),
                    color = colorResource(R.color.textColor),
                    textAlign = if (isCurrentUser) TextAlign.End else TextAlign.Start,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 0.dp)
                )
            }

        }
    }

}
