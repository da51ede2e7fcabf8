/*
 * Renders a read-only archive of a group event chat with Jetpack Compose. ChatEventGroupArchive
 * observes the view model's archived message LiveData. It draws a header over a cropped background
 * and lists every message in a LazyColumn, which scrolls to the last item whenever the message
 * count changes. SingleMessageEventGroupArchive draws each row: it finds the sender in the view
 * model's metaUserData list, shows a name and picture header only for other users, and renders the
 * body as text, image, video button, audio player or placeholder, depending on which message
 * fields are set. Navigation goes through the shared MainNav object, whose picToShow or
 * videoToShow field is assigned just before navigate is called.
 */
package com.cyranex.socialblank.view.ChatEventGroup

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.AsyncImageBlur
import com.cyranex.socialblank.controller.CustomIconButton
import com.cyranex.socialblank.controller.MiniProfilEmpty
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.PrivateMessage
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.PrivateChat.AndroidAudioPlayer
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel

@Composable
fun ChatEventGroupArchive(cegvm: ChatEventGroupViewModel){

    // Starts as an empty list until the LiveData emits, so the list simply shows no rows. Reading
    // messages.value during composition makes this function recompose on every new emission.
    val messages = cegvm.privateMessagesArchive.observeAsState(emptyList())
    // Remembered so the scroll position survives recomposition; the LaunchedEffect below drives
    // it.
    val scrollState = rememberLazyListState()


    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first in the Box so the Column paints over it; Crop scales it to cover the whole
        // box.
        Image(
            painter = painterResource(R.drawable.background_chat),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // The LazyColumn is the only weighted child, so it absorbs all free height and the header
        // stays at the top despite the Bottom arrangement.
        Column(
            modifier = Modifier
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Bottom
        ) {
            Row(modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.background)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically){

                Row(modifier = Modifier.padding(bottom = 10.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically){

                    Text(
                        text = stringResource(R.string.chat_historic),
                        style = TextStyle(
                            color = colorResource(R.color.textColor),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                        ),
                        textAlign = TextAlign.Center
                    )
                }
            }
            // With weight as the sole weighted child, the list fills whatever height the header
            // leaves, whatever the fraction value.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.85f, fill = true),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                state = scrollState,
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Items are addressed by index with no keys, so rows are identified by position.
                // The null contentType puts every row in one reuse pool.
                items(
                    count = messages.value.size,
                    contentType = { null }
                )
                { index ->

                    val message = messages.value[index]

                    // If me is null, me?.id.toString() yields the string "null", so the message
                    // counts as the current user's only when idUser is literally "null".
                    SingleMessageEventGroupArchive(message = message, message.idUser == cegvm.me?.id.toString(),cegvm)
                }
            }

            // Keyed on the list size, so the effect restarts only when the count changes; an
            // update that keeps the same size does not scroll. With 12 messages it scrolls to
            // index 11.
            LaunchedEffect(messages.value.size) {
                // Without this guard an empty list would request index -1.
                if (messages.value.isNotEmpty()) {
                    scrollState.animateScrollToItem(messages.value.size - 1)
                }
            }
        }
    }
}

@Composable
fun SingleMessageEventGroupArchive(message: PrivateMessage, isCurrentUser: Boolean, cegvm: ChatEventGroupViewModel) {

    // Each row observes the whole metaUserData list and looks up its own sender in it.
    val metaData = cegvm.metaUserData.observeAsState(emptyList())

    // Linear scan that returns the first index whose id equals the message's idUser, or null. With
    // duplicate ids the first entry wins.
    val isMetaId = metaData.value.indices.find { metaData.value[it].id == message.idUser }

    var nameTmp = ""
    var pictureTmp = ""
    var idUserTmp = ""

    // When the sender is not found, pictureTmp and idUserTmp stay empty. The header then shows the
    // placeholder image, and a click on it does nothing.
    if (isMetaId != null) {
        nameTmp = metaData.value[isMetaId].name
        pictureTmp = metaData.value[isMetaId].imgProfil.toString()
        idUserTmp = metaData.value[isMetaId].id
    } else {
        nameTmp = "Unknow"
    }

    val context = LocalContext.current


    // Both strings start at "00:00" and therefore compare equal. Because of that, the first play
    // tap also takes the stop-before-play path below.
    var totalTimeFormattedMessage by remember { mutableStateOf("00:00") }
    var playingTimeMessage by remember { mutableStateOf("00:00") }
    var isPlayingMessage by remember { mutableStateOf(false) }

    // The player is created once per row and kept by remember. Its callback pushes the formatted
    // elapsed and total times into state, which recomposes the time label.
    val playerMessage by remember {
        mutableStateOf(
            AndroidAudioPlayer(context) { elapsedTime, totalTime ->
                playingTimeMessage = elapsedTime
                totalTimeFormattedMessage = totalTime

                // Compares the formatted strings, so the end of playback is detected only when the
                // reported elapsed string is identical to the total. The play icon then returns.
                if (elapsedTime == totalTime) {
                    isPlayingMessage = false
                }
            }
        )
    }

    // Playback ends when the item leaves the composition.
    DisposableEffect(playerMessage) {
        onDispose {
            playerMessage.stop()
        }
    }

    Column (
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start
    ){
        // Only messages from other users get the sender header; own messages show just the bubble
        // and the timestamp.
        if(!isCurrentUser){
            Row(verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                modifier = Modifier
                    .clickable {
                        // idUserTmp is empty for unknown senders. Otherwise the id must be a
                        // numeric string, because toInt throws NumberFormatException on anything
                        // else.
                        if (idUserTmp.isNotEmpty()) {
                            MainNav.displayUser(idUserTmp.toInt())
                        }
                    }
            ){
                if (pictureTmp != "") {

                    // Passes the viewer's premium status along with the profile picture URL.
                    AsyncImageBlur(pictureTmp, Utils.isPremium(cegvm.me))

                } else {
                    // Shown when no picture is known, including for unknown senders.
                    MiniProfilEmpty(R.drawable.no_camera, 50)
                }

                Text(
                    text = nameTmp,
                    color = colorResource(R.color.textColor),
                    fontWeight = FontWeight.Bold,
                )
            }
        }


        // End alignment pushes the bubble and timestamp of your own messages to the right; other
        // users' messages sit on the left.
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = if (isCurrentUser) Alignment.End else Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {

            // The bubble is capped at 70% of the screen width in dp; on a 400dp-wide screen the
            // cap is 280dp.
            val maxWidthPercentage = 0.7f
            val screenWidth = LocalConfiguration.current.screenWidthDp

            // clip comes before background, so the bubble color follows the rounded corners.
            // widthIn only caps the width, so short messages stay narrow.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(
                        color = colorResource(
                            if (isCurrentUser == false) R.color.bubbleChatOtherColor
                            else R.color.bubbleChatSelfColor
                        )
                    )
                    .wrapContentSize()
                    .widthIn(max = (screenWidth * maxWidthPercentage).dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Text takes priority. A message with both text and a file shows only the text,
                // and one with neither shows an empty bubble.
                if (message.message != null) {
                    message.message?.let { it1 ->
                        Text(
                            text = it1,
                            modifier = Modifier.padding(16.dp),
                            color = colorResource(R.color.textColor),
                            textAlign = when {
                                isCurrentUser -> TextAlign.Start
                                else -> TextAlign.Start
                            }
                        )
                    }
                } else if (message.urlFile != null) {
                    // A file whose typeFile is null renders nothing inside the bubble.
                    if (message.typeFile != null) {

                        if (message.typeFile == "img") {

                            // Non-premium viewers see the image with a 10dp blur. A tap stores the
                            // URL in MainNav.picToShow before navigating, so the detail screen can
                            // read it.
                            AsyncImage(
                                contentDescription = null,
                                contentScale = ContentScale.Crop,
                                model = message.urlFile,
                                modifier = Modifier
                                    .width(200.dp)
                                    .aspectRatio(1f)
                                    .padding(5.dp)
                                    .clip(RoundedCornerShape(10.dp))
                                    .blur(
                                        radius = if (Utils.isPremium(cegvm.me)) 0.dp else 10.dp
                                    )
                                    .clickable {
                                        MainNav.picToShow = message.urlFile
                                        MainNav.navigate("show_pic_detail_one_pic")
                                    }
                            )

                        } else if (message.typeFile == "video") {
                            // The URL goes into MainNav.videoToShow before navigating. Here
                            // background is applied before clip, so the gray fill is not rounded
                            // by the clip.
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
                                    .clip(RoundedCornerShape(10.dp)),
                                content = {
                                    Icon(
                                        painter = painterResource(R.drawable.ic_media_play),
                                        contentDescription = "",
                                        modifier = Modifier.fillMaxSize()
                                    )
                                }
                            )
                            //Video
                        } else if (message.typeFile == "audio") {

                            // Audio row shows the "elapsed - total" label, a play/pause toggle and
                            // a stop button, all sharing this row's single player.
                            Row(
                                modifier = Modifier.padding(horizontal = 10.dp, vertical = 0.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start){
                                Text(
                                    text = "$playingTimeMessage - $totalTimeFormattedMessage",
                                    style = TextStyle(
                                        color = colorResource(R.color.textColor),
                                        fontSize = 18.sp,
                                        fontWeight = FontWeight.Bold,
                                    ),
                                    textAlign = TextAlign.Center
                                )


                                CustomIconButton(
                                    enabled = message.urlFile != null,
                                    onClick = {
                                        if (isPlayingMessage) {
                                            // Pausing only flips the flag; the time strings keep
                                            // their last values, so a later play resumes from the
                                            // label's current state.
                                            playerMessage.pause()
                                            isPlayingMessage = false
                                        } else {
                                            // Equal strings mean the last playback finished, or
                                            // that nothing has played yet. stop() runs before
                                            // playWithUrl so playback starts over instead of
                                            // resuming at the end.
                                            if (playingTimeMessage == totalTimeFormattedMessage) {
                                                playerMessage.stop()
                                            }
                                            message.urlFile?.let {
                                                playerMessage.playWithUrl(
                                                    it,
                                                    {})
                                                // Set right after starting playback so the icon
                                                // switches to pause. The callback clears it again
                                                // once the elapsed time reaches the total.
                                                isPlayingMessage = true
                                            }
                                        }
                                    },
                                    painterId = if (isPlayingMessage) R.drawable.pause_circle else R.drawable.play_circle,
                                    contentDescription = if (isPlayingMessage) "pause audio recorded" else "play audio recorded",
                                    iconColorId = if (message.urlFile == null) R.color.subtextColor else R.color.textColor,
                                    iconSize = 35.dp
                                )

                                // Stop clears the playing flag but leaves the displayed times
                                // untouched. They change only when the player's callback next
                                // reports.
                                CustomIconButton(
                                    enabled = message.urlFile != null,
                                    onClick = {
                                        playerMessage.stop()
                                        isPlayingMessage = false
                                    },
                                    painterId = R.drawable.stop_circle,
                                    contentDescription = "stop audio recorded",
                                    iconColorId = if(message.urlFile == null) R.color.subtextColor else R.color.textColor,
                                    iconSize = 35.dp
                                )

                            }

                        } else {
                            //document
                            Image(
                                contentDescription = "",
                                painter = painterResource(R.drawable.no_camera),
                                contentScale = ContentScale.Crop,
                                modifier = Modifier
                                    .width(200.dp)
                                    .aspectRatio(1f)
                                    .padding(5.dp)
                                    .background(colorResource(R.color.otherButtonColor))
                                    .clip(RoundedCornerShape(10.dp))
                            )
                        }

                    }

                }

            }

            // Timestamp under the bubble, formatted by Utils.showEpochDateTime from message.date
            // and aligned to the same side as the bubble.
            Text(
                text = Utils.showEpochDateTime(message.date),
                color = colorResource(R.color.textColor),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                textAlign = if (isCurrentUser) TextAlign.End else TextAlign.Start
            )
        }
    }
}
