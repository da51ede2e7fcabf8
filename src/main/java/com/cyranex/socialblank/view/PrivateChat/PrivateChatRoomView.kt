/*
 * The open chat room, identified by pcvm.idChatRoomOpen. Room info and messages come from the view
 * model's LiveData, matched by that id on every recomposition. The text field sends text and
 * picked media; a second mode records, plays back and sends a voice message. The top bar and back
 * handling go through action objects built from the same remembered holders, and a bottom sheet
 * shows the market or the room history according to pcvm.display. Three overlays drawn in order,
 * each on top of the last, cover the room: the camera, the captured-picture preview and the
 * media-upload spinner.
 */
package com.cyranex.socialblank.view.PrivateChat

import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.CustomIconButton
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.PrivateChatRoom
import com.cyranex.socialblank.model.PrivateMessage
import com.cyranex.socialblank.view.Market
import com.cyranex.socialblank.view.shouldShowCamera
import com.cyranex.socialblank.viewmodel.DisplaySheetRoom
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import unnamed.CameraXView

/**
 * The open room (pcvm.idChatRoomOpen): its messages, text, media and voice input, history and
 * settings. The room's message listener is attached by whoever opens it (PrivateChatRow,
 * CheckIfRoomExist); leaving through back deletes the room when it is still empty.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PrivateChatRoomView(pcvm: PrivateChatViewModel) {
    // Used for the content resolver, the recorder and player, and toasts.
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // skipHalfExpanded makes show() go straight to fully expanded.
    val bottomSheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true)

    // Starts from an empty list until the LiveData emits.
    val privateChatRoomInfo = pcvm.privateInfosRooms.observeAsState(emptyList())
    // Position of the open room in the list, or null while the room is not listed. Passed on to
    // ArchiveOrMarketAction.
    val indexChatRoom = privateChatRoomInfo.value.indices.firstOrNull { privateChatRoomInfo.value[it].id == pcvm.idChatRoomOpen }
    // Until the room's info arrives, the room is known by its id alone.
    val infoRoom = remember { mutableStateOf(PrivateChatRoom(pcvm.idChatRoomOpen, "", "")) }
    // Only overwritten when the room is found, so if it drops out of the list, infoRoom keeps the
    // last info seen.
    if (indexChatRoom != null) infoRoom.value = privateChatRoomInfo.value[indexChatRoom]

    val privateMessages by pcvm.privateMessages.observeAsState(emptyList())
    val chatMessages = remember { mutableStateOf(emptyList<PrivateMessage>()) }
    // privateMessages can hold several rooms' messages; the filter runs on every recomposition, so
    // chatMessages always holds only this room's.
    chatMessages.value = privateMessages.filter { it.idRoom == pcvm.idChatRoomOpen }

    val newMessage = remember { mutableStateOf("") }
    val imageUri = remember { mutableStateOf<Uri?>(null) }
    // One flag shared by the system back handler and the back arrow, both built through
    // DeleteOrGoBackAction.
    val hasClicked = remember { mutableStateOf(false) }

    // voice message
    val audioMessage = remember { mutableStateOf(false) }
    // A plain holder, not State: setting element triggers no recomposition, so canListen only sees
    // a new file once some State change recomposes the row.
    val audioFile = remember { Ref.ObjectRef<File?>() }
    // Both clocks show this text until the recorder or player callbacks write to them.
    val recordingTime = remember { mutableStateOf("00:00") }
    val playingTime = remember { mutableStateOf("00:00") }
    val totalTimeFormatted = remember { mutableStateOf("00:00") }
    val isRecording = remember { mutableStateOf(false) }
    val isPlaying = remember { mutableStateOf(false) }
    val uploadAudioLoading = remember { mutableStateOf(false) }
    // remember keeps one Lazy, so the recorder is created on first .value and then reused. Its
    // callback writes recordingTime.
    val recorder = remember { lazy { AndroidAudioRecorder(context, PrivateChatRoomViewRecorderCallback(recordingTime)) } }
    // Created lazily like the recorder. Its callback writes playingTime, totalTimeFormatted and
    // isPlaying.
    val player = remember { lazy { AndroidAudioPlayer(context, PrivateChatRoomViewPlayerCallback(playingTime, totalTimeFormatted, isPlaying)) } }

    // A picked image or video is sent at once, by its MIME type.
    val onMediaPicked: (Uri?) -> Unit = { uri ->
        val type = uri?.let { context.contentResolver.getType(it) }
        if (uri != null && type != null && (type.startsWith("image/") || type.startsWith("video/"))) {
            MainNav.photoUri = uri
            // The kind is "img" or "video", taken from the type prefix. The stream is opened here,
            // and !! throws if the resolver returns none. The current message list is passed with
            // the clear and error callbacks.
            pcvm.addFileToStorage(
                context,
                if (type.startsWith("image/")) "img" else "video",
                uri,
                infoRoom.value.id,
                context.contentResolver.openInputStream(uri)!!,
                PrivateChatRoomViewGalleryClear(pcvm),
                PrivateChatRoomViewGalleryError(pcvm, context),
                context.contentResolver,
                chatMessages.value
            )
        } else {
            // Nothing will be stored, so clearing the flag removes the spinner overlay. A
            // cancelled pick (null uri) closes quietly; only an unsupported type shows the toast.
            MainNav.mediaLoad = false
            if (uri != null) Toast.makeText(context, R.string.error_alert_block, Toast.LENGTH_LONG).show()
        }
    }
    // Both launchers share onMediaPicked and are passed to PrivateChatInputActions with
    // isPhotoPickerSupported.
    val mediaPickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia(), onMediaPicked)
    val pickMediaActivityResultLauncher = rememberLauncherForActivityResult(GetMediaActivityResultContract(), onMediaPicked)
    // Computed once: true on API 30 (R) and above.
    val isPhotoPickerSupported = remember { Build.VERSION.SDK_INT >= Build.VERSION_CODES.R }

    // The action is built and invoked at once, so system back does exactly what the back arrow
    // does.
    BackHandler { DeleteOrGoBackAction(pcvm, hasClicked, infoRoom)() }

    ModalBottomSheetLayout(sheetContent = {
        Column(
            Modifier.fillMaxSize().background(colorResource(R.color.background)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(R.drawable.horizontal_rule),
                contentDescription = "Reduce",
                modifier = Modifier.clickable(onClick = HideSheetAction(coroutineScope, bottomSheetState)).size(ButtonDefaults.IconSize * 2),
                tint = colorResource(R.color.textColor)
            )
            when (pcvm.display) {
                // display none hides the sheet, so setting pcvm.display to none elsewhere closes
                // it.
                DisplaySheetRoom.none -> coroutineScope.launch { HideBottomSheet(bottomSheetState).run() }
                DisplaySheetRoom.market -> Market(MainNav.pvm)
                // A missing title or picture becomes "" and the group placeholder is the fallback
                // picture.
                DisplaySheetRoom.archive -> PrivateChatRoomArchive(pcvm, infoRoom.value, infoRoom.value.title ?: "", infoRoom.value.picture ?: "", R.drawable.no_camera_group, false)
            }
        }
    }, sheetState = bottomSheetState) {
        Box(Modifier.fillMaxSize()) {
            // The background is drawn first, so every later child lies over it; Crop fills the
            // screen at any ratio.
            Image(
                painterResource(R.drawable.background_chat),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // Arrangement.Bottom keeps the input at the bottom; the weighted list takes the space
            // between the bar and the input.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().background(colorResource(R.color.background)),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.arrow_back),
                        contentDescription = "Back",
                        modifier = Modifier.padding(15.dp).size(ButtonDefaults.IconSize * 2)
                            .clickable(onClick = DeleteOrGoBackAction(pcvm, hasClicked, infoRoom)),
                        tint = colorResource(R.color.colorPrimary)
                    )
                    // weight(1f) gives the title whatever the three icons leave, with an ellipsis
                    // past one line.
                    Text(
                        text = infoRoom.value.title ?: "",
                        modifier = Modifier.weight(1f),
                        color = colorResource(R.color.textColor),
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // Built from the room index, the observed room list and the sheet state. The
                    // sheet then shows the archive or the market according to pcvm.display.
                    Icon(
                        painter = painterResource(R.drawable.history),
                        contentDescription = "History",
                        modifier = Modifier.padding(15.dp).size(ButtonDefaults.IconSize * 2)
                            .clickable(onClick = ArchiveOrMarketAction(pcvm, indexChatRoom, coroutineScope, privateChatRoomInfo, bottomSheetState)),
                        tint = colorResource(R.color.colorPrimary)
                    )
                    Icon(
                        painter = painterResource(R.drawable.settings),
                        contentDescription = "Settings",
                        modifier = Modifier.padding(15.dp).size(ButtonDefaults.IconSize * 2)
                            .clickable(onClick = OpenSettingsAction(pcvm)),
                        tint = colorResource(R.color.colorPrimary)
                    )
                }

                // Held here so the effect below can scroll the same list.
                val listState = rememberLazyListState()
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().weight(0.85f),
                    state = listState,
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The second argument marks my own messages, by comparing message.idUser with
                    // pcvm.currentUser.
                    items(chatMessages.value) { message ->
                        SingleMessageArchive(message, message.idUser == pcvm.currentUser, pcvm)
                    }
                }
                // Keyed on the count, so it scrolls when a message is added or removed but not
                // when an existing one changes.
                LaunchedEffect(chatMessages.value.size) { scrollToLatestMessage(listState, chatMessages) }

                Box(Modifier.fillMaxWidth().background(colorResource(R.color.background))) {
                    // audioMessage swaps the whole input between the text field and the voice row.
                    if (!audioMessage.value) {
                        // Grows with the text up to 200.dp, then scrolls inside.
                        OutlinedTextField(
                            value = newMessage.value,
                            onValueChange = MessageTextSetter(newMessage),
                            modifier = Modifier.padding(horizontal = 15.dp, vertical = 1.dp).fillMaxWidth().heightIn(max = 200.dp),
                            textStyle = TextStyle(color = colorResource(R.color.textColor)),
                            keyboardOptions = KeyboardOptions.Default.copy(
                                capitalization = KeyboardCapitalization.Sentences,
                                autoCorrectEnabled = true,
                                keyboardType = KeyboardType.Text
                            ),
                            leadingIcon = {
                                PrivateChatInputActions(pcvm, isPhotoPickerSupported, mediaPickerLauncher, coroutineScope, pickMediaActivityResultLauncher, context, bottomSheetState)()
                            },
                            trailingIcon = {
                                PrivateChatRoomRow(pcvm, newMessage, infoRoom, chatMessages, context, audioMessage, audioFile, recorder, isRecording)()
                            },
                            colors = TextFieldDefaults.outlinedTextFieldColors(
                                focusedBorderColor = colorResource(R.color.textColor),
                                unfocusedBorderColor = colorResource(R.color.textColor)
                            )
                        )
                    } else {
                        // record, listen, discard or send the voice message
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            // Playback needs a recorded file and no recording in progress.
                            // Otherwise play and stop are disabled and greyed out.
                            val canListen = audioFile.element != null && !isRecording.value
                            CustomIconButton(canListen, TogglePlayback(audioFile, isPlaying, player, playingTime, totalTimeFormatted),
                                if (isPlaying.value) R.drawable.pause_circle else R.drawable.play_circle, "play audio recorded",
                                if (canListen) R.color.colorPrimary else R.color.subtextColor, 35.dp)
                            CustomIconButton(canListen, StopPlayback(player, isPlaying), R.drawable.stop_circle, "stop audio recorded",
                                if (canListen) R.color.colorPrimary else R.color.subtextColor, 35.dp)
                            // While recording, only the elapsed time shows; otherwise position and
                            // length, for example "00:05 - 00:12".
                            Text(
                                text = if (isRecording.value) recordingTime.value else "${playingTime.value} - ${totalTimeFormatted.value}",
                                color = colorResource(R.color.textColor),
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Bold
                            )
                            // Always enabled, so the voice message can be dropped at any stage,
                            // even during recording.
                            CustomIconButton(true, AudioDiscardAction(audioFile, recorder, isRecording, player, isPlaying, audioMessage),
                                R.drawable.cancel, "cancel audio message", R.color.cancelColor, 35.dp)
                            // The spinner takes the send button's place while the upload runs.
                            if (uploadAudioLoading.value) {
                                CircularProgressIndicator(color = colorResource(R.color.colorPrimary))
                            } else {
                                // One action with two faces: while recording, the icon is stop;
                                // afterwards it is send.
                                CustomIconButton(true,
                                    AudioStopAndUploadAction(audioFile, pcvm, context, isRecording, recorder, player, isPlaying, uploadAudioLoading, infoRoom, chatMessages, audioMessage),
                                    if (isRecording.value) R.drawable.stop_circle else R.drawable.send, "send audio message", R.color.colorPrimary, 35.dp)
                            }
                        }
                    }
                }
            }

            // Camera capture, then the captured picture to send or drop.
            if (shouldShowCamera.value) {
                // Shown while shouldShowCamera is true. The capture handler gets both that flag
                // and imageUri, and errors go to ImageCaptureErrorLogger.
                CameraXView(onImageCaptured = ImageCaptureResultHandler(shouldShowCamera, imageUri), onError = ImageCaptureErrorLogger)
            }
            // A set imageUri covers the room with a black preview. Its cancel icon and its send
            // button both work on that same holder.
            if (imageUri.value != null) {
                Box(Modifier.fillMaxSize().background(Color.Black)) {
                    AsyncImage(model = imageUri.value, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
                    Icon(
                        painter = painterResource(R.drawable.cancel),
                        contentDescription = "Delete",
                        modifier = Modifier.align(Alignment.TopEnd).padding(30.dp).size(40.dp).clickable(onClick = ClearImageUriAction(imageUri)),
                        tint = Color.Red
                    )
                    // The content lambda's RowScope is passed to SendPicButtonContent through
                    // this.
                    Button(
                        onClick = ImageUploadAction(pcvm, context, context.contentResolver, imageUri, infoRoom, chatMessages),
                        modifier = Modifier.align(Alignment.BottomCenter).padding(30.dp)
                    ) { SendPicButtonContent(pcvm)(this) }
                }
            }
            // While a picked media is stored, a spinner covers the room and swallows taps.
            if (MainNav.mediaLoad) {
                // pointerInput(Unit) attaches the tap detector once, and this box is drawn last,
                // so it lies over the camera and the preview too.
                Box(Modifier.fillMaxSize().pointerInput(Unit) { detectRoomTaps() }) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = colorResource(R.color.colorPrimary))
                }
            }
        }
    }
}
