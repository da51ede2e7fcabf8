/*
 * Renders one message of an event or group chat as a Compose column: an optional sender header, a
 * bubble holding text, an image, a video button or an audio player, and a timestamp. The sender's
 * name, picture and id come from matching message.idUser against the LiveData list
 * cegvm.metaUserData. Audio playback is driven by an AndroidAudioPlayer whose progress callback
 * writes into remembered state, and the player is stopped when the message leaves composition.
 * Navigation goes through the shared MainNav object, which is handed the media URL before navigate
 * is called. When Utils.isPremium(cegvm.me) is false, media bubbles get a tinted overlay that
 * opens the premium prompt.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.AsyncImageChat
import com.cyranex.socialblank.controller.CustomIconButton
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.controller.MiniProfilEmpty
import com.cyranex.socialblank.model.MetaDataUser
import com.cyranex.socialblank.model.PrivateMessageEventOrGroup
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.PrivateChat.AndroidAudioPlayer
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel

/**
 * Sizes are kept as Float and turned into dp at each use: fiveDp spaces the column and pads media,
 * and tenDp rounds corners and pads the audio row.
 */
private val fiveDp = 5f
private val tenDp = 10f
/**
 * Size of the play, pause and stop buttons in the audio row, 35 dp.
 */
private val iconSize = 35f

/**
 * isCurrentUser decides whether the sender header is shown, which bubble color is used and which
 * side the bubble and timestamp align to.
 */
@Composable
fun SingleMessageEventGroupPrivate(
    message: PrivateMessageEventOrGroup,
    isCurrentUser: Boolean,
    cegvm: ChatEventGroupViewModel
) {
    // observeAsState starts from an empty list, so until the LiveData emits, no sender is found
    // and the defaults below are shown. A later emission recomposes the message with the real
    // sender.
    val metaUsers: List<MetaDataUser> by cegvm.metaUserData.observeAsState(emptyList())
    // Takes the first position whose id equals message.idUser, so with duplicate ids only the
    // first entry counts, and null means no match. For example, ids ["4", "7"] with idUser "7"
    // give index 1.
    val index = metaUsers.indices.firstOrNull { metaUsers[it].id == message.idUser }
    // Fallbacks for an unmatched sender: the empty id makes the header click do nothing, and the
    // empty image selects the placeholder avatar.
    var name = "Unknow"
    var id = ""
    var image = ""
    if( index != null){
        name = metaUsers[index].name
        image = metaUsers[index].imgProfil.toString()
        id = metaUsers[index].id
    }
    val context = LocalContext.current
    // remember keeps these values across recompositions. Both times start as "00:00", so they are
    // equal before the player reports anything.
    var isPlaying by remember { mutableStateOf(false) }
    var playingTime by remember { mutableStateOf("00:00") }
    var totalTime by remember { mutableStateOf("00:00") }
    val player by remember {
        // The player is built once, with the context of the first composition. Its callback stores
        // the current and total time strings, which recomposes the label. When the two strings
        // become equal, playback counts as finished and the button returns to its play icon.
        mutableStateOf(AndroidAudioPlayer(context) { currentTime, total ->
            playingTime = currentTime
            totalTime = total
            if (currentTime == total) {
                isPlaying = false
            }
        })
    }
    // Playback stops when this message leaves the composition.
    DisposableEffect(player) {
        // The effect is keyed on the remembered player, which never changes, so onDispose runs
        // only when the message leaves composition, not on recomposition.
        onDispose {
            player.stop()
        }
    }
    Column(
        verticalArrangement = Arrangement.spacedBy(fiveDp.dp),
    ) {
        // The avatar and name header appear only above messages from other users.
        if (!isCurrentUser) {
            Row(
                modifier = Modifier.clickable {
                    if (id.isNotEmpty()) {
                        // The whole row is clickable; the sender id string is parsed to an Int for
                        // MainNav.displayUser, and an unmatched sender leaves id empty, so the
                        // click does nothing.
                        MainNav.displayUser(Integer.parseInt(id))
                    }
                },
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // An empty image string selects MiniProfilEmpty at size 50, matching the 50 dp
                // circular avatar.
                if (image != "") {
                    AsyncImage(
                        model = image,
                        contentScale = ContentScale.Crop,
                        contentDescription = null,
                        modifier = Modifier
                            .width(50.dp)
                            .aspectRatio(1f)
                            .clip(CircleShape)
                    )
                } else {
                    MiniProfilEmpty(R.drawable.no_camera, 50)
                }
                Text(
                    text = name,
                    color = colorResource(id = R.color.textColor),
                    fontWeight = FontWeight.Bold
                )
            }
        }
        // Filling the width lets horizontalAlignment push the bubble to the end for own messages
        // and to the start for others.
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = if (isCurrentUser) Alignment.End else Alignment.Start
        ) {
            // Clipping before the background makes the color follow the rounded corners. widthIn
            // caps the bubble at 70% of the screen width, for example 280 dp on a 400 dp screen.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(tenDp.dp))
                    .background(
                        colorResource(
                            id = if (!isCurrentUser) R.color.bubbleChatOtherColor else R.color.bubbleChatSelfColor
                        )
                    )
                    .wrapContentSize()
                    .widthIn(max = (LocalConfiguration.current.screenWidthDp * 0.7f).dp)
            ) {
                // Text wins: when message is set, the file fields are ignored. Otherwise urlFile
                // is read with typeFile. A null typeFile shows a placeholder image, and an
                // unrecognized typeFile string leaves the bubble empty.
                if (message.message != null) {
                    Text(
                        text = message.message!!,
                        modifier = Modifier.padding(16.dp),
                        color = colorResource(id = R.color.textColor),
                        textAlign = if (isCurrentUser) TextAlign.Start else TextAlign.Start
                    )
                } else if (message.urlFile != null) {
                    if (message.typeFile != null) {
                        if(message.typeFile == "img"){
                            // AsyncImageChat receives the full URL, the thumbnail URL and the
                            // premium flag. A click stores the URL in MainNav.picToShow before
                            // navigating, so the detail screen can read it.
                            AsyncImageChat(message.urlFile, message.urlThb, Utils.isPremium(cegvm.me)) {
                                MainNav.picToShow = message.urlFile
                                MainNav.navigate("show_pic_detail_one_pic")
                            }
                        } else if(message.typeFile == "video"){
                            // Videos get no preview frame, only an icon button. It stores the URL
                            // in MainNav.videoToShow and then navigates to "videoPlayer".
                            IconButton(
                                onClick = {
                                    MainNav.videoToShow = message.urlFile
                                    MainNav.navigate("videoPlayer")
                                },
                                modifier = Modifier
                                    .width(200.dp)
                                    .aspectRatio(1f)
                                    .padding(fiveDp.dp)
                                    .background(colorResource(id = R.color.otherButtonColor))
                                    .clip(RoundedCornerShape(tenDp.dp))

                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.icon_video),
                                    contentDescription = "Video preview",
                                    tint = colorResource(id = R.color.textColor)
                                )
                            }
                        } else if(message.typeFile == "audio"){
                            // The audio row shares the player and the remembered state above: a
                            // time label, a play or pause toggle and a stop button.
                            Row(
                                modifier = Modifier
                                    .padding(horizontal = tenDp.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ){
                                // Shows current and total time from the player callback, for
                                // example "00:12 - 01:05".
                                Text(
                                    text = "$playingTime - $totalTime",
                                    style = TextStyle(
                                        color = colorResource(id = R.color.textColor),
                                        fontSize = 18.sp,
                                        fontWeight = FontWeight.Bold
                                    ),
                                    textAlign = TextAlign.Center
                                )
                                CustomIconButton(message.urlFile != null, {
                                    // While playing, the toggle pauses and clears the flag.
                                    // Otherwise it starts playback, and its icon and description
                                    // follow isPlaying.
                                    if (isPlaying) {
                                        player.pause()
                                        isPlaying = false
                                    } else {
                                        // Restart from the beginning once the previous playback has finished
                                        if (playingTime == totalTime) {
                                            // Because both times start at "00:00", this stop also
                                            // runs on the very first press, before anything has
                                            // played.
                                            player.stop()
                                        }
                                        // The completion lambda passed to playWithUrl is empty.
                                        // The flag is set right after the call, without waiting
                                        // for the player to report progress.
                                        player.playWithUrl(
                                            message.urlFile ?: return@CustomIconButton
                                        ) {
                                        }
                                        isPlaying = true
                                    }
                                },
                                    if (isPlaying) R.drawable.pause_circle else R.drawable.play_circle,
                                    if (isPlaying) "pause audio recorded" else "play audio recorded",
                                    if (message.urlFile == null) R.color.subtextColor else R.color.textColor,
                                    iconSize.dp)
                                CustomIconButton(
                                    message.urlFile != null,
                                    {
                                        // Stop clears the flag but leaves the time strings as they
                                        // are; only the player callback updates them.
                                        player.stop()
                                        isPlaying = false
                                    },
                                    R.drawable.stop_circle, "stop audio recorded",
                                    if (message.urlFile == null) R.color.subtextColor else R.color.textColor,
                                    iconSize.dp
                                )

                            }
                        }
                    } else {
                        // A file URL without a typeFile shows the no_camera placeholder in a 200
                        // dp square.
                        Image(
                            painter = painterResource(id = R.drawable.no_camera),
                            contentDescription = "",
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .width(200.dp)
                                .aspectRatio(1f)
                                .padding(fiveDp.dp)
                                .background(colorResource(id = R.color.otherButtonColor))
                                .clip(RoundedCornerShape(tenDp.dp))
                        )
                    }

                }
                // Media messages are covered for users without premium
                if ((message.typeFile == "img" || message.typeFile == "video" || message.typeFile == "audio") && !Utils.isPremium(cegvm.me)) {
                    // The overlay comes after the content inside the same bubble Box, so it is
                    // drawn on top. It is a fixed 200 dp square in the primary color at 30% alpha,
                    // whatever the size of the content below.
                    Box {
                        Box(
                            modifier = Modifier
                                .width(200.dp)
                                .aspectRatio(1f)
                                .padding(fiveDp.dp)
                                .clip(RoundedCornerShape(tenDp.dp))
                                .background(colorResource(id = R.color.colorPrimary).copy(alpha = 0.3f))
                                .clickable {
                                    // The flag is set before needPremium is invoked, so the
                                    // handler can tell that the request came from chat.
                                    MainNav.chatNeedPremium = true
                                    MainNav.needPremium.invoke()
                                }
                                ,
                        )
                        Icon(
                            painter = painterResource(id = R.drawable.icon_crown),
                            contentDescription = "Need premium",
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(50.dp),
                            tint = colorResource(id = R.color.colorPrimary)
                        )

                    }
                }
            }
        }
        // The timestamp sits outside the bubble at full width. It is aligned to the sender's side
        // and formatted from the epoch value by Utils.showEpochDateTime.
        Text(
            text = Utils.showEpochDateTime(message.date),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            color = colorResource(id = R.color.textColor),
            textAlign = if (isCurrentUser) TextAlign.End else TextAlign.Start
        )
    }
}
