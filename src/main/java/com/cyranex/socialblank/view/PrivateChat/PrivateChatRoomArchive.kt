/*
 * Shows an archived private conversation as a header, a scrolling list of message bubbles and
 * per-message media, with no input controls. PrivateChatRoomArchive observes the view model's
 * archived messages and keeps those of one room in local state. It hands each of them to
 * SingleMessageArchive, which looks up the sender in the same view model's metaUserData and owns
 * one audio player per bubble. Whether pictures are blurred depends on Utils.isPremium(pcvm.me).
 * Profiles, full-size pictures and videos are opened by setting a MainNav field first and then
 * calling MainNav's display or navigate method.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.AsyncImageBlur
import com.cyranex.socialblank.controller.CustomIconButton
import com.cyranex.socialblank.controller.MiniProfilEmpty
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.PrivateChatRoom
import com.cyranex.socialblank.model.PrivateMessage
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

/**
 * Lays out the archive screen for one room; chatPicIsUser decides whether the header picture is
 * the chatPic URL or the drawable chatPicIdDraw.
 */
@Composable
fun PrivateChatRoomArchive(
    pcvm: PrivateChatViewModel,
    infoRoom: PrivateChatRoom,
    chatName: String,
    chatPic: String,
    chatPicIdDraw: Int,
    chatPicIsUser: Boolean
) {
    // Starts as an empty list, so the screen first composes with no messages until the LiveData
    // emits.
    val privateMessages by pcvm.privateMessagesArchive.observeAsState(emptyList())
    // Remembered across recompositions; its only assignment appends, so a message stays shown even
    // if a later emission leaves it out.
    var chatMessages by remember { mutableStateOf(emptyList<PrivateMessage>()) }

    // Runs on every composition: it keeps messages whose idRoom matches infoRoom.id and skips any
    // id already held, in emission order. Example: with infoRoom.id = 5 and an emission of [a(5),
    // b(7), a(5)], only a is added, and later passes over the same list add nothing.
    for (message in privateMessages) {
        if (message.idRoom == infoRoom.id) {
            if (!chatMessages.any { it.id == message.id }) {
                // Assigns a new list instead of mutating the old one, so the state holder sees a
                // changed value and recomposes.
                chatMessages = chatMessages.toMutableList().apply { addAll(listOf(message)) }.toList()
            }
        }
    }

    // The cropped background image fills the Box and is drawn beneath the column that follows it.
    Box (
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ){
        Image(
            painter = painterResource(id = R.drawable.background_chat),
            contentDescription =  null,
            modifier =Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // Bottom arrangement keeps the header directly above the list; the list's weight lets it
        // take the height left over.
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row (
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(R.color.background)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Bottom padding of 10dp separates the header contents from the list below.
                Row (
                    modifier = Modifier.padding(bottom = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ){
                    Text(
                        text = stringResource(R.string.chat_historic),
                        style = TextStyle(
                            color = colorResource(R.color.textColor),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        ),
                        textAlign = TextAlign.Center
                    )
                    // A user picture is a URL shown through AsyncImageBlur with the premium flag;
                    // any other chat gets a drawable icon.
                    if (chatPicIsUser) {
                        AsyncImageBlur(chatPic, Utils.isPremium(pcvm.me))
                    } else {
                        // A 50dp circular tile holding a 40dp icon tinted with the primary color.
                        Box(
                            modifier = Modifier
                                .height(50.dp)
                                .aspectRatio(1f)
                                .clip(CircleShape)
                                .background(colorResource(R.color.otherButtonColor)),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Icon(
                                painter = painterResource(id = chatPicIdDraw),
                                contentDescription = "Image chat private",
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .size(40.dp),
                                tint = colorResource(R.color.colorPrimary),
                            )
                        }
                    }

                    // The name takes at most 70% of the row width and is cut to one line with an
                    // ellipsis.
                    Text(
                        text = chatName,
                        modifier = Modifier
                            .fillMaxWidth(0.7f),
                        color = colorResource(R.color.textColor),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

            }

            // Created here so that both the list and the LaunchedEffect below use the same scroll
            // position.
            val scrollState = rememberLazyListState()

            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.85f),
                state = scrollState,
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The current user is matched by comparing message.idUser with
                // pcvm.me?.id.toString(). When me is null, that comparison is against the text
                // "null".
                items(chatMessages) { message ->
                    SingleMessageArchive(message, message.idUser == pcvm.me?.id.toString(), pcvm)
                }
            }

            // Keyed on the count, so it runs again only when messages are added. With 12 messages
            // it animates to index 11. It skips the empty case, where the index would be -1.
            LaunchedEffect(chatMessages.size) {
                if (chatMessages.isNotEmpty()) {
                    scrollState.animateScrollToItem(chatMessages.size - 1)
                }
            }
        }
    }
}

/**
 * Draws one bubble: a sender row for other users, the text or file content, and a timestamp
 * aligned to the sender's side.
 */
@Composable
fun SingleMessageArchive(message: PrivateMessage, isCurrentUser: Boolean, pcvm: PrivateChatViewModel) {
    // Until metaUserData emits it is empty, so every sender first shows as "Unknow".
    val metaUserData by pcvm.metaUserData.observeAsState(emptyList())
    var name: String
    var imgProfil: String
    var idUser: String = ""
    // Linear search that takes the first metadata entry whose id equals message.idUser.
    val index = metaUserData.indices.find { metaUserData[it].id == message.idUser }
    if (index != null) {
        name = metaUserData[index].name
        imgProfil = metaUserData[index].imgProfil.toString()
        idUser = metaUserData[index].id
    } else {
        name = "Unknow"
        imgProfil = ""
    }
    val context = LocalContext.current


    // These three states belong to this bubble alone and drive the audio timer text and the
    // play/pause icon.
    var isPlayingMessage by remember { mutableStateOf(false) }
    var playingTimeMessage by remember { mutableStateOf("00:00") }
    var totalTimeFormattedMessage by remember { mutableStateOf("00:00") }

    // The player is built once for this item. Its callback receives the formatted elapsed and
    // total times and clears the playing flag when the two strings are equal, for example "00:07"
    // and "00:07".
    var playerMessage by remember {
        mutableStateOf(
            AndroidAudioPlayer(context) { elapsedTime, totalTime ->
                playingTimeMessage = elapsedTime
                totalTimeFormattedMessage = totalTime
                if (elapsedTime == totalTime) {
                    isPlayingMessage = false
                }
            }
        )
    }

    // When the item leaves composition, for instance when LazyColumn disposes it after it scrolls
    // off screen, the player is stopped so audio does not keep running without a visible control.
    DisposableEffect(playerMessage) {
        onDispose {
            playerMessage.stop()
        }
    }


    Column(
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Only messages from others show a sender row with picture and name.
        if (!isCurrentUser) {
            Row (
                modifier = Modifier
                    .clickable {
                        // Skipped when the sender was not found, because idUser is then empty.
                        if (idUser.isNotEmpty())
                            MainNav.displayUser(idUser.toInt())
                    },
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // An empty picture string selects the placeholder drawable at size 50.
                if (imgProfil != "") {
                    AsyncImageBlur(imgProfil, Utils.isPremium(pcvm.me))
                } else {
                    MiniProfilEmpty(R.drawable.no_camera, 50)
                }
                Text(name, color = colorResource(R.color.textColor), fontWeight = FontWeight.Bold)
            }
        }
        // The whole bubble and its timestamp line up on the right for the current user and on the
        // left for others.
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalAlignment = if (isCurrentUser) Alignment.End else Alignment.Start
        ) {
            // The bubble wraps its content, but its width is capped at 70% of the screen width in
            // dp.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(
                        colorResource(
                            if (!isCurrentUser) R.color.bubbleChatOtherColor else R.color.bubbleChatSelfColor
                        )
                    )
                    .wrapContentSize()
                    .widthIn(max = LocalConfiguration.current.screenWidthDp.dp * 0.7f),
                contentAlignment = Alignment.TopStart
            ) {
                // Text takes precedence: a message with both text and a file shows only the text,
                // and one with neither leaves the bubble empty.
                if (message.message != null ) {
                    Text(
                        text = message.message!!,
                        modifier = Modifier.padding(16.dp),
                        color = colorResource(R.color.textColor),
                        textAlign = if (isCurrentUser) TextAlign.Start else TextAlign.Start
                    )
                } else if (message.urlFile != null) {
                    // A file is rendered only when typeFile is set; otherwise the bubble stays
                    // empty.
                    if (message.typeFile != null) {
                        if (message.typeFile == "img") {
                            // Pictures are blurred with a 10dp radius unless the current user is
                            // premium.
                            AsyncImage(
                                model = message.urlFile,
                                contentDescription = null,
                                modifier = Modifier
                                    .width(200.dp)
                                    .aspectRatio(1f)
                                    .padding(5.dp)
                                    .clip(RoundedCornerShape(10.dp))
                                    .blur(
                                        radius = if (Utils.isPremium(pcvm.me)) 0.dp else 10.dp
                                    )
                                    .clickable {
                                        // picToShow is set before navigate so that the destination
                                        // can read it from MainNav.
                                        MainNav.picToShow = message.urlFile
                                        MainNav.navigate("show_pic_detail_one_pic")
                                    },
                                contentScale = ContentScale.Crop
                            )
                        } else if (message.typeFile == "video") {
                            // Same pattern as pictures: videoToShow is set on MainNav, then the
                            // player route is opened.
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
                            ) {
                                Icon(painter = painterResource(id = R.drawable.play_circle), contentDescription = null)
                            }
                        } else if (message.typeFile == "audio") {
                            Row (
                                modifier = Modifier.padding(horizontal = 10.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Shows the elapsed and total times written by the player
                                // callback; both start at "00:00".
                                Text(
                                    text = "$playingTimeMessage - $totalTimeFormattedMessage",
                                    modifier = Modifier,
                                    textAlign = TextAlign.Center,
                                    style = TextStyle(
                                        color = colorResource(id = R.color.textColor),
                                        fontSize = 18.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                )
                                // Acts as a play/pause toggle. Pausing clears the flag. Playing
                                // calls stop first when the elapsed text equals the total. Since
                                // both start at "00:00", the first tap also calls stop before
                                // playWithUrl.
                                CustomIconButton(
                                    enabled = message.urlFile != null,
                                    onClick = {
                                        if (isPlayingMessage) {
                                            // Handle pause action
                                            playerMessage.pause()
                                            isPlayingMessage = false
                                        } else {
                                            // Handle play action
                                            if (playingTimeMessage == totalTimeFormattedMessage) {
                                                playerMessage.stop()
                                            }
                                            // Leaves the lambda without playing and keeps the flag
                                            // false when there is no URL, even though the button
                                            // is already disabled in that case.
                                            val urlFile = message.urlFile ?: return@CustomIconButton
                                            playerMessage.playWithUrl(urlFile) {
                                            }
                                            isPlayingMessage = true
                                        }
                                    },
                                    painterId = if (isPlayingMessage) R.drawable.pause_circle else R.drawable.play_circle,
                                    contentDescription = if (isPlayingMessage) "pause audio recorded" else "play audio recorded",
                                    iconColorId = if (message.urlFile == null) R.color.subtextColor else R.color.textColor,
                                    iconSize = 35.dp
                                )
                                // Stops playback and clears the flag; the time labels are not
                                // reset by this handler.
                                CustomIconButton(
                                    enabled = message.urlFile != null,
                                    onClick = {
                                        playerMessage.stop()
                                        isPlayingMessage = false
                                    },
                                    painterId = R.drawable.stop_circle,
                                    contentDescription = "stop audio recorded",
                                    iconColorId = if (message.urlFile == null) R.color.subtextColor else R.color.textColor,
                                    iconSize = 35.dp
                                )
                            }
                        } else {
                            // An unrecognised typeFile falls back to the no_camera placeholder at
                            // the same 200dp square size.
                            Image(
                                painter = painterResource(id = R.drawable.no_camera),
                                contentDescription = "",
                                modifier = Modifier
                                    .width(200.dp)
                                    .aspectRatio(1f)
                                    .padding(5.dp)
                                    .background(colorResource(R.color.otherButtonColor))
                                    .clip(RoundedCornerShape(10.dp)),
                                contentScale = ContentScale.Crop
                            )
                        }
                    }
                }
            }
            // Formats the message's epoch date through Utils.showEpochDateTime and aligns it with
            // the bubble.
            Text(
                text = Utils.showEpochDateTime(message.date),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                color = colorResource(R.color.textColor),
                textAlign = if (isCurrentUser) TextAlign.End else TextAlign.Start
            )
        }
    }
}
