/*
 * Runs the chat screen of one event or group room, whose id, type, name and the user's role come
 * from the ChatEventGroupViewModel. On first entry it loads the current user and joins the room,
 * and on back it leaves the room before navigating away. Messages from the view model's LiveData
 * are filtered to this room and added, without duplicates, to a local list that feeds the
 * LazyColumn, where SingleMessageEventGroupPrivate draws each entry. Text and voice messages go
 * out through PostMessage and addAudioToStorage; photos and videos from the pickers, the camera
 * preview or MainNav.photoUri/videoUri all go through sendMediaToBucket, which clears MainNav's
 * media fields and mediaLoad when the upload ends. A modal bottom sheet shows the market or the
 * archive according to cegvm.display, which TextLoadMessage sets.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.BackHandler
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.AsyncImageBlur
import com.cyranex.socialblank.controller.AsyncImageChat
import com.cyranex.socialblank.controller.CustomIconButton
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.PrivateMessageEventOrGroup
import com.cyranex.socialblank.model.RoleUserEvent
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.Market
import com.cyranex.socialblank.view.cameraExecutor
import com.cyranex.socialblank.view.outputDirectory
import com.cyranex.socialblank.view.PrivateChat.AndroidAudioPlayer
import com.cyranex.socialblank.view.PrivateChat.AndroidAudioRecorder
import com.cyranex.socialblank.view.PrivateChat.GetMediaActivityResultContract
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel
import com.cyranex.socialblank.viewmodel.DisplaySheetRoom
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.Executors
import kotlinx.coroutines.launch
import com.cyranex.socialblank.model.TypeMessagePush
import unnamed.CameraXView

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ChatEventGroupPrivate(cegvm: ChatEventGroupViewModel) {
    // Leaving the room is reported to the view model only when both the open item's id and type
    // are known, but MainNav.goBack runs in every case, so the back press always pops the screen.
    BackHandler {
        val idItem = cegvm._idItemOpen
        if (idItem != null) {
            val typeItem = cegvm._typeItemOpen
            if (typeItem != null) {
                cegvm.WhenEventGroupViewDisappear(idItem, typeItem)
            }
        }
        MainNav.goBack()
    }
    // Keyed on Unit, this runs once each time the screen enters composition. The alreadyOpen flag
    // skips both the user reload and the room join, and getSelf is called before the join.
    LaunchedEffect(key1 = Unit) {
        if (!cegvm.alreadyOpen) {
            cegvm.getSelf()
            val idItem = cegvm._idItemOpen
            if (idItem != null) {
                val typeItem = cegvm._typeItemOpen
                if (typeItem != null) {
                    // Signs in to Firebase with the stored JWT, then follows the room.
                    cegvm.WhenEventGroupViewAppear(idItem, typeItem)
                }
            }
        }
    }
    
    // The LiveData may carry messages of several rooms, so it is only a source here; the list
    // shown is msgegState below. Before the first emission it reads as an empty list.
    val msgeg by cegvm.messageEventGroup.observeAsState(listOf())
    
    // Remembered across recompositions and only ever grows here: messages are appended, never
    // removed or reordered, so the list keeps the order in which they first arrived.
    var msgegState by remember { mutableStateOf(listOf<PrivateMessageEventOrGroup>()) }
    
    // Starts as true, so the text field and send button stay disabled until the role is known. The
    // when below runs on every recomposition: organizers, co-organizers and participants can
    // write, while invited, requesting or unrelated users cannot. Any other value leaves the
    // previous state.
    var generalResctrictState by remember { mutableStateOf(true) }
    when (cegvm._roleUserEventGroupOpen) {
        RoleUserEvent.organizer,
        RoleUserEvent.co_organizer,
        RoleUserEvent.participant -> {
            generalResctrictState = false
        }
        RoleUserEvent.invited,
        RoleUserEvent.request,
        RoleUserEvent.none -> generalResctrictState = true
        else -> {}
    }
    
    // A message belongs to this room when its key matches "type-id" built from the open item; with
    // a type printing as "group" and id 7 the key is "group-7". A message whose id is already in
    // msgegState is skipped, so LiveData re-emitting the same message does not show it twice.
    for (message in msgeg) {
        if (message.idObjectOpenTypeObject == "${cegvm._typeItemOpen}-${cegvm._idItemOpen}") {
            if (!msgegState.any { it.id == message.id }) {
                // A new list is assigned rather than the old one changed, so Compose sees the new
                // state and the scroll effect keyed on the list size runs again.
                msgegState = msgegState + message
            }
        }
    }
    
    val context = LocalContext.current
    
    var showDialog by remember { mutableStateOf(false) }
    val shouldShowCamera = remember { mutableStateOf(false) }
    
    val imageUri = remember { mutableStateOf<Uri?>(null) }
    val bitmap = remember { mutableStateOf<Bitmap?>(null) }
    
    // Sets the camera globals declared in the view package, the output directory for this context
    // and a single-thread executor. These lines run on every recomposition of this screen.
    outputDirectory = Utils.getOutputDirectory(context)
    cameraExecutor = Executors.newSingleThreadExecutor()
    
    val coroutineScope = rememberCoroutineScope()
    // The sheet starts hidden and skips the half-expanded step, so show() opens it fully in one
    // go.
    val bottomState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    var showMenu by remember { mutableStateOf(false) }
    // Switches the composer between the text field (false) and the voice-message controls (true).
    val audioMessage = remember { mutableStateOf(false) }
    
    // Holds the recorded voice file from the start of recording until it is sent or cancelled.
    // Null disables the play and stop buttons.
    var audioFile by remember { mutableStateOf<File?>(null) }
    val recordingTime = remember { mutableStateOf("00:00") }
    val playingTime = remember { mutableStateOf("00:00") }
    val totalTimeFormatted = remember { mutableStateOf("00:00") }
    
    val isRecording = remember { mutableStateOf(false) }
    val isPlaying = remember { mutableStateOf(false) }
    val isUploadingAudio = remember { mutableStateOf(false) }
    // Remembered so one recorder lives as long as the screen. Its callback pushes the formatted
    // elapsed time into recordingTime, which the timer text shows while recording.
    val recorder = remember {
        AndroidAudioRecorder(context) { time ->
            recordingTime.value = time
        }
    }
    // Playback of the recorded file. The callback reports formatted elapsed and total times, and
    // when the two strings are equal (for example both "00:12") playback counts as finished and
    // the play button goes back to its play icon.
    val player = remember {
        AndroidAudioPlayer(context) { elapsedTime, totalTime ->
            playingTime.value = elapsedTime
            totalTimeFormatted.value = totalTime
            if (elapsedTime == totalTime) {
                isPlaying.value = false
            }
        }
    }
    
    var textStartMessage by remember { mutableStateOf("") }
    
    //// select image or video
    val activityLauncher = rememberLauncherForActivityResult(
        contract = GetMediaActivityResultContract()
    ) { uri ->
        if (uri != null) {
            // The picked item's MIME type decides the upload kind: "image/jpeg" goes up as a
            // photo, "video/mp4" as a video. A null or any other type clears the loading overlay
            // and shows the error toast.
            val mimeType = context.contentResolver.getType(uri)
            if (mimeType != null && mimeType.startsWith("image/")) {
                sendMediaToBucket(context, cegvm, uri, true)
            } else if (mimeType != null && mimeType.startsWith("video/")) {
                sendMediaToBucket(context, cegvm, uri, false)
            } else {
                MainNav.mediaLoad = false
                Toast.makeText(
                    context, context.getString(
                        R.string.error_alert_block
                    ), Toast.LENGTH_LONG).show()
            }
        } else {
            // A null URI means the user closed the picker without choosing, so only the loading
            // overlay is cleared.
            MainNav.mediaLoad = false
        }
    }
    // Computed once per composition lifetime: the system photo picker is used on API level 30 and
    // up; ChatEventGroupRowContent receives the flag and both launchers.
    val isPhotoPickerSupported = remember { Build.VERSION.SDK_INT >= Build.VERSION_CODES.R }
    // Same routing as the launcher above, for the system photo picker result: images and videos
    // are uploaded, anything else or a cancel clears mediaLoad.
    val pickMediaLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        
        if (uri != null) {
            val mimeType = context.contentResolver.getType(uri)
            if (mimeType != null && mimeType.startsWith("image/")) {
                sendMediaToBucket(context, cegvm, uri, true)
            } else if (mimeType != null && mimeType.startsWith("video/")) {
                sendMediaToBucket(context, cegvm, uri, false)
            } else {
                MainNav.mediaLoad = false
                Toast.makeText(
                    context, context.getString(
                        R.string.error_alert_block
                    ), Toast.LENGTH_LONG).show()
            }
        } else {
            MainNav.mediaLoad = false
        }
    }
    
    // A photo or video taken on the camera screens ("photo", "video") is left in MainNav; it is
    // sent when this screen is entered again. A photo takes precedence.
    LaunchedEffect(key1 = Unit) {
        if (MainNav.photoUri != null) {
            // Both callbacks of sendMediaToBucket clear MainNav.photoUri and videoUri, so a
            // capture is sent once and not again on the next entry, whether the upload succeeded
            // or failed.
            sendMediaToBucket(context, cegvm, MainNav.photoUri!!, true)
        } else if (MainNav.videoUri != null) {
            sendMediaToBucket(context, cegvm, MainNav.videoUri!!, false)
        }
    }
    // The sheet opens for whatever cegvm.display names, and once hidden it names nothing again.
    LaunchedEffect(cegvm.display) {
        if (cegvm.display != DisplaySheetRoom.none) bottomState.show()
    }
    // Resetting display to none when the user swipes or taps the sheet closed makes the next
    // request a real change. Tapping the history sets archive and opens the sheet, swiping down
    // sets none, and tapping again sets archive, which differs from none, so the effect keyed on
    // display runs and shows the sheet again.
    LaunchedEffect(bottomState.isVisible) {
        if (!bottomState.isVisible) cegvm.display = DisplaySheetRoom.none
    }

    ModalBottomSheetLayout(sheetContent = {
        Column(
            Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.background)), horizontalAlignment = Alignment.CenterHorizontally
        ) {
            
            // The grab handle hides the sheet. hide() is a suspending animation, so it runs in the
            // remembered coroutine scope rather than in the click handler itself.
            androidx.compose.material3.Icon(
                painter = painterResource(id = R.drawable.horizontal_rule),
                modifier = Modifier
                    .clickable {
                        coroutineScope.launch {
                            bottomState.hide()
                        }
                    }
                    .size(ButtonDefaults.IconSize * 2), contentDescription = "Reduce", tint = colorResource(id = R.color.textColor)
            )
            // The sheet content follows cegvm.display. DisplaySheetRoom.none hides the sheet, and
            // the market view is shown for DisplaySheetRoom.market and the history for archive.
            when (cegvm.display) {
                DisplaySheetRoom.none -> coroutineScope.launch {
                    bottomState.hide()
                }
                DisplaySheetRoom.market -> {
                    // The market content is driven by the view model held in MainNav.pvm, not by
                    // cegvm.
                    Market(MainNav.pvm)
                }
                DisplaySheetRoom.archive -> ChatEventGroupArchive(cegvm)
            }
        }
    }, sheetState = bottomState) {
        // Children are drawn in order, each over the previous: background picture, chat column,
        // camera view, captured-photo preview, then the full-screen loading overlay on top.
        Box(
            Modifier
                .fillMaxSize()
        ) {
            Image(
                painterResource(R.drawable.background_chat), // Ressource de votre image
                contentDescription = null, // Laisser vide si décoratif
                modifier = Modifier.fillMaxSize(), // Appliquer un padding ou d'autres modificateurs si nécessaire
                contentScale = ContentScale.Crop // Ajuster l'échelle en fonction de vos besoins
            )
            
            Column(
                modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.CenterHorizontally // Alignement horizontal au centre
            ) {
                // The header with back arrow and room name is drawn only when the room was opened
                // from the private chat screen.
                if (cegvm.openFromPrivateChat) {
                    // Remembered inside the branch, so the dialog flag exists only while the
                    // header is shown and is handed to the back arrow's click handler.
                    val showConfirmationDialog = remember { mutableStateOf(false) }
                    
                    Box(Modifier.fillMaxWidth().background(colorResource(id = R.color.background))) {
                        // ChatEventGroupDismissClick builds the click handler from the view model
                        // and the confirmation-dialog state.
                        Icon(
                            painter = painterResource(id = R.drawable.arrow_back),
                            contentDescription = "",
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .padding(15.dp)
                                .size(ButtonDefaults.IconSize * 2)
                                .clickable(onClick = ChatEventGroupDismissClick(cegvm, showConfirmationDialog)),
                            tint = colorResource(id = R.color.colorPrimary),
                        )
                        
                        // The room name is shown only when the view model has one; a null name
                        // leaves the header with just the arrow.
                        cegvm._nameItemOpen?.let { text ->
                            Text(
                                text = text,
                                modifier = Modifier.align(Alignment.Center),
                                color = colorResource(id = R.color.textColor),
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
                val listState = rememberLazyListState()
                
                // With weight 0.85f the list takes the space left by the header and composer in
                // the column, so the composer stays pinned to the bottom.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(0.85f),
                    state = listState,
                    contentPadding = PaddingValues(
                        horizontal = 16.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // EventGroupItemsContent returns a function that is applied to this
                    // LazyListScope to emit the items. It gets a fresh state holder wrapping the
                    // current msgegState on every recomposition.
                    EventGroupItemsContent(mutableStateOf(msgegState), cegvm)(this)
                }
                LaunchedEffect(key1 = msgegState.size) {
                    // keep the newest message visible
                    if (msgegState.isNotEmpty()) {
                        // Scrolls to the last index, size minus one; with 5 messages that is item
                        // 4. Keyed on size, it runs each time a new message is appended.
                        listState.animateScrollToItem(msgegState.size - 1)
                    }
                }
                
                Box(
                    Modifier
                        .fillMaxWidth()
                        .background(colorResource(id = R.color.background))
                ) {
                    // audioMessage false shows the text field, true replaces it with the
                    // voice-message controls.
                    if (!audioMessage.value) {
                        // Disabled while the role restricts writing, which also disables the media
                        // icons and the send button tied to the same flag.
                        OutlinedTextField(
                            enabled = !generalResctrictState,
                            value = textStartMessage,
                            onValueChange = { textStartMessage = it },
                            modifier = Modifier
                                .padding(horizontal = 15.dp, vertical = 1.dp)
                                .fillMaxWidth()
                                .heightIn(max = 200.dp),
                            keyboardOptions = KeyboardOptions.Default.copy(
                                capitalization = KeyboardCapitalization.Sentences, // Capitalisation des phrases
                                keyboardType = KeyboardType.Text), // Type de clavier spécifique
                            textStyle = TextStyle(color = colorResource(id = R.color.textColor)),
                            label = {
                                Text(
                                    text = "Ecrivez ici...", modifier = Modifier, textAlign = TextAlign.Start, color = colorResource(id = R.color.subtextColor)
                                )
                            },
                            leadingIcon = {
                                // Photo/video picker and camera, both for premium users; others
                                // get the market sheet.
                                ChatEventGroupRowContent(cegvm, isPhotoPickerSupported, pickMediaLauncher, coroutineScope, activityLauncher, context, bottomState)()
                            },
                            trailingIcon = {
                                CustomIconButton(
                                    !generalResctrictState, {
                                        // The send button has two uses: non-blank text is posted,
                                        // blank text starts a voice recording. Text goes out
                                        // through PostMessage with the three file arguments null,
                                        // the id as a string and the text type. The field is
                                        // cleared only when id and type are known, so the text
                                        // stays if the post could not be made.
                                        if (textStartMessage.isNotBlank()) {
                                            val idItem = cegvm._idItemOpen
                                            val typeItem = cegvm._typeItemOpen
                                            if (idItem != null && typeItem != null) {
                                                cegvm.PostMessage(textStartMessage, null, null, null, idItem.toString(), typeItem, TypeMessagePush.text)
                                                textStartMessage = ""
                                            }
                                        } else {
                                            // empty text: switch to audio recording
                                            val file = File(context.cacheDir, "audio_message.mp3")
                                            // The recording always goes to the same cache file, so
                                            // a new recording replaces the previous one. The
                                            // composer switches to audio mode at once, showing the
                                            // running timer.
                                            recorder.start(file)
                                            audioFile = file
                                            isRecording.value = true
                                            audioMessage.value = true
                                        }
                                    },
                                    R.drawable.send, "send", R.color.colorPrimary, 28.dp
                                )
                            },
                            colors = TextFieldDefaults.outlinedTextFieldColors(
                                focusedBorderColor = colorResource(R.color.textColor),
                                unfocusedBorderColor = colorResource(R.color.textColor)
                            )
                        )
                    } else {
                        // Audio controls: play and stop for the recorded file on the left, the
                        // timer in the middle, and send/finish and cancel on the right.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                                // Playing is possible only after recording stopped and a file
                                // exists. Tapping while playing pauses.
                                CustomIconButton(
                                    audioFile != null && !isRecording.value, {
                                        if (isPlaying.value) {
                                            player.pause()
                                            isPlaying.value = false
                                        } else {
                                            // When the elapsed and total times are equal, the last
                                            // playback reached its end, so the player is stopped
                                            // before playWithUrl is called again on the local
                                            // file's path.
                                            if (playingTime.value == totalTimeFormatted.value) {
                                                player.stop()
                                            }
                                            audioFile?.let { file ->
                                                player.playWithUrl(file.absolutePath) {}
                                            }
                                            isPlaying.value = true
                                        }
                                    }, if (isPlaying.value) R.drawable.pause_circle else R.drawable.play_circle, if (isPlaying.value) "pause audio recorded" else "play audio recorded", if (audioFile != null && !isRecording.value) R.color.colorPrimary else R.color.subtextColor, 35.dp
                                )
                                CustomIconButton(audioFile != null && !isRecording.value, {
                                    player.stop()
                                    isPlaying.value = false
                                }, R.drawable.stop_circle, "stop audio recorded", if (audioFile != null && !isRecording.value) R.color.colorPrimary else R.color.subtextColor, 35.dp
                                )
                            }
                            // While recording the text shows the recorder's elapsed time;
                            // afterwards it shows playback as "elapsed - total", for example
                            // "00:03 - 00:12".
                            Text(
                                text = if (isRecording.value) recordingTime.value else "${playingTime.value} - ${totalTimeFormatted.value}",
                                color = colorResource(id = R.color.textColor),
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center
                            )
                            
                            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                                // A first tap ends the recording, a second tap uploads it. The
                                // icon is the pause icon while recording and the send icon after,
                                // so the same button finishes and then sends.
                                CustomIconButton(
                                    true, {
                                        if (isRecording.value) {
                                            recorder.stop()
                                            isRecording.value = false
                                        } else {
                                            val file = audioFile
                                            val idItem = cegvm._idItemOpen
                                            val typeItem = cegvm._typeItemOpen
                                            if (file != null && idItem != null && typeItem != null) {
                                                // Playback stops and the progress overlay appears
                                                // before the upload starts, and the upload starts
                                                // only when a file and the open room's id and type
                                                // are all present.
                                                player.stop()
                                                isPlaying.value = false
                                                isUploadingAudio.value = true
                                                // addFileToStorage takes only "img" and "video";
                                                // voice messages go through addAudioToStorage.
                                                cegvm.addAudioToStorage(
                                                    idItem,
                                                    typeItem,
                                                    file,
                                                    {
                                                        // On success the file is dropped and the composer
                                                        // returns to text mode. On error only the progress
                                                        // overlay goes away, so the recording stays and can
                                                        // be sent again.
                                                        isUploadingAudio.value = false
                                                        audioFile = null
                                                        audioMessage.value = false
                                                    },
                                                    {
                                                        isUploadingAudio.value = false
                                                    }
                                                )
                                            }
                                        }
                                    },
                                    if (isRecording.value) R.drawable.pause_circle else R.drawable.send, if (isRecording.value) "finish audio record" else "send", R.color.colorPrimary, if (isRecording.value) 35.dp else 28.dp
                                )
                                // Cancel stops the recorder only if it is still running, stops
                                // playback, and drops the file without uploading it, returning to
                                // the text field.
                                CustomIconButton(
                                    true, {
                                        if (isRecording.value) {
                                            recorder.stop()
                                        }
                                        player.stop()
                                        isPlaying.value = false
                                        isRecording.value = false
                                        audioFile = null
                                        audioMessage.value = false
                                    },
                                    R.drawable.cancel, "cancel audio message", R.color.cancelColor, 35.dp
                                )
                            }
                        }
                    }
                    
                    ////  audio  -->  ecouter - envoyer - cancel
                    
                    if (isUploadingAudio.value) { /// upload state
                        // Drawn over the controls while the voice upload runs; it is removed by
                        // either upload callback.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(colorResource(id = R.color.background))
                                .align(Alignment.Center), contentAlignment = Alignment.TopStart
                        ) {
                            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = colorResource(id = R.color.colorPrimary)
                            )
                        }
                    }
                }
            }
            
            // The camera view is drawn over the chat while shouldShowCamera is true. A capture
            // hides it and moves the URI into imageUri, which opens the preview below.
            if (shouldShowCamera.value) {
                
                CameraXView(onImageCaptured = { uri, fromGallery -> handleImageCapture(
                    shouldShowCamera, imageUri, uri, fromGallery
                ) }, onError = { })
            }
            Box(
                Modifier
            ) {
                // The preview decodes the captured URI into a bitmap during composition: below API
                // level 28 through MediaStore.Images.Media.getBitmap, from 28 on through
                // ImageDecoder. The result fills the screen, cropped.
                if (imageUri.value != null) {
                    /// convert uri to bitmap
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        bitmap.value = MediaStore.Images.Media.getBitmap(
                            context.contentResolver, imageUri.value
                        )
                    } else {
                        val source = ImageDecoder.createSource(context.contentResolver, imageUri.value!!)
                        bitmap.value = ImageDecoder.decodeBitmap(source)
                    }
                    bitmap.value?.let { btm ->
                        Image(
                            bitmap = btm.asImageBitmap(), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop
                        )
                    }
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(30.dp)
                    ) {
                        
                        // The red cancel icon drops the captured photo without sending it, which
                        // closes the preview.
                        Icon(
                            painter = painterResource(id = R.drawable.cancel), contentDescription = "Delete", modifier = Modifier
                                .size(40.dp)
                                .clickable { imageUri.value = null }, tint = Color.Red
                        )
                    }
                    // Send uploads the captured image as a photo and clears imageUri at once, so
                    // the preview closes without waiting for the upload to end.
                    Button(
                        onClick = {
                            imageUri.value?.let { uri ->
                                sendMediaToBucket(context, cegvm, uri, true)
                            }
                            imageUri.value = null
                        }, modifier = Modifier
                            .padding(30.dp)
                            .height(90.dp)
                            .clip(CircleShape)
                            .aspectRatio(1f)
                            .align(Alignment.BottomCenter), colors = androidx.compose.material3.ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.colorPrimary))
                    ) {
                        Text(
                            text = "Send"
                        )
                    }
                }
            }
            
            // While MainNav.mediaLoad is set, a full-screen layer with a large spinner covers the
            // screen; it is cleared by the picker callbacks and by sendMediaToBucket's callbacks.
            if (MainNav.mediaLoad) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .pointerInput(Unit) { /* Bloque tout les events qui passent sous ce composant*/ }
                ) {
                    CircularProgressIndicator(
                        color = colorResource(
                            id = R.color.colorPrimary
                        ), modifier = Modifier
                            .size(80.dp)
                            .align(Alignment.Center)
                    )
                }
            }
        }
    }
}

@Composable
fun SingleMessageEventGroupPrivate(message: PrivateMessageEventOrGroup, isCurrentUser: Boolean, cegvm: ChatEventGroupViewModel) {
    // Author details come from the view model's user metadata. The index of the entry whose id
    // equals the message's idUser is null when the author is not in the list yet.
    val metaUsers by cegvm.metaUserData.observeAsState(listOf())
    var index = metaUsers.indices.firstOrNull { indexCheck -> metaUsers[indexCheck].id == message.idUser }
    
    
    // Defaults used while the author is unknown: the name "Unknow", no picture (the placeholder is
    // drawn), and an empty id, which makes the author row do nothing when tapped.
    var name = "Unknow"
    var urlProfileImage = ""
    var idUser = ""
    val context = LocalContext.current
    val isPlayingMessage = remember { mutableStateOf(false) }
    
    val playingTimeMessage = remember { mutableStateOf("00:00") }
    val totalTimeFormattedMessage = remember { mutableStateOf("00:00") }
    
    // Each message keeps its own player, so several voice messages can be in different playback
    // states. The callback marks playback finished when the elapsed and total strings match.
    val messagePlayer = remember {
        mutableStateOf(
            AndroidAudioPlayer
                (context, onTimerUpdate = { elapsedTime, totalTime ->
                    playingTimeMessage.value = elapsedTime
                    totalTimeFormattedMessage.value = totalTime
                    if (elapsedTime == totalTime) {
                        isPlayingMessage.value = false
                    }
                })
        )
    }
    // Playback stops when this message leaves the composition.
    DisposableEffect(messagePlayer.value) {
        onDispose {
            messagePlayer.value.stop()
        }
    }
    
    // When the author is found, their name, picture URL and id replace the defaults; a null
    // picture becomes the text "null" through toString.
    if (index != null) {
        name = metaUsers[index].name
        urlProfileImage = metaUsers[index].imgProfil.toString()
        idUser = metaUsers[index].id
    }
    
    
    Column(verticalArrangement = Arrangement.spacedBy(5.dp), horizontalAlignment = Alignment.Start // Aligner à gauche
    ) {
        // The author row with picture and name is drawn only for other users' messages; the
        // current user's bubbles carry no header.
        if (!isCurrentUser) {
            Row(
                modifier = Modifier.clickable {
                    if (idUser.length > 0) {
                        // Opens the author's profile through MainNav.displayUser, passing the id
                        // converted to Int.
                        MainNav.displayUser(idUser.toInt())
                    }
                },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                if (urlProfileImage != "") {
                    // The profile picture is loaded with AsyncImageBlur, with the premium flag
                    // computed from cegvm.me; an empty URL falls back to the round placeholder.
                    AsyncImageBlur(url = urlProfileImage, premium = Utils.isPremium(cegvm.me))
                } else {
                    Image(
                        painter = painterResource(id = R.drawable.placeholder),
                        contentDescription = "",
                        modifier = Modifier
                            .width(50.dp)
                            .aspectRatio(1f)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop,
                    )
                }
                
                Text(
                    text = name, color = colorResource(id = R.color.textColor), fontWeight = FontWeight.Bold
                )
            }
        }
        
        Column(
            modifier = Modifier.fillMaxWidth(), // Prendre toute la largeur disponible
            horizontalAlignment = if (isCurrentUser) Alignment.End else Alignment.Start // Aligner à droite ou à gauche
        ) {
            val configuration = LocalConfiguration.current
            
            // The bubble wraps its content up to 70% of the screen width; on a 400dp-wide screen
            // that is 280dp. Other users' bubbles and the user's own ones use different colors.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (!isCurrentUser) colorResource(id = R.color.bubbleChatOtherColor) else colorResource(id = R.color.bubbleChatSelfColor))
                    .wrapContentSize()
                    .widthIn(max = (0.7f * configuration.screenWidthDp)
                        .dp)
            ) {
                // Text takes precedence: media is drawn only when message.message is null, so a
                // message with both text and a file shows only the text.
                if (message.message != null) {
                    Text(
                        text = message.message!!,
                        modifier = Modifier.padding(16.dp),
                        color = colorResource(id = R.color.textColor),
                        textAlign = if (isCurrentUser) TextAlign.Start else TextAlign.Start
                    )
                } else {
                    if (message.urlFile != null) {
                        if (message.typeFile != null) {
                            
                            // typeFile selects the rendering: "img" draws a thumbnail, "video" a
                            // placeholder button, "audio" an inline player. Any other non-null
                            // value draws nothing in the bubble.
                            if (message.typeFile == "img") {
                                
                                // The thumbnail URL falls back to an empty string when urlThb is
                                // null. A tap stores the full image URL in MainNav.picToShow
                                // before navigating, so the detail screen reads it from there.
                                AsyncImageChat(
                                    url = message.urlFile!!, urlThb = message.urlThb ?: "", premium = Utils.isPremium(cegvm.me)
                                ) {
                                    MainNav.picToShow = message.urlFile
                                    MainNav.navigate("show_pic_detail_one_pic")
                                }
                            } else if (message.typeFile == "video") {
                                // Videos have no preview here: a placeholder icon opens the video
                                // player screen after putting the file URL into
                                // MainNav.videoToShow.
                                IconButton(
                                    onClick = {
                                        MainNav.videoToShow = message.urlFile
                                        MainNav
                                            .navigate(
                                                "videoPlayer"
                                            )
                                    }, modifier = Modifier
                                        .width(200.dp)
                                        .aspectRatio(1f)
                                        .padding(5.dp)
                                        .background(
                                            colorResource(
                                                id = R.color.otherButtonColor
                                            )
                                        )
                                        .clip(RoundedCornerShape(10.dp)), content = {
                                        Image(
                                            painter = painterResource(
                                                id = R.drawable.no_camera
                                            ), contentDescription = null
                                        )
                                    }
                                )
                            } else if (message.typeFile == "audio") {
                                Row(
                                    modifier = Modifier
                                        .padding(horizontal = 10.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Start
                                ) {
                                    
                                    Text(
                                        text = "${playingTimeMessage.value} - ${totalTimeFormattedMessage.value}",
                                        color = colorResource(id = R.color.textColor),
                                        fontSize = 18.sp,
                                        fontWeight = FontWeight.Bold,
                                        textAlign = TextAlign.Center
                                    )
                                    CustomIconButton(
                                        message.urlFile != null, {
                                            if (isPlayingMessage.value) {
                                                messagePlayer.value.pause()
                                                isPlayingMessage.value = false
                                            } else {
                                                // Same replay rule as the recorder's player: when
                                                // elapsed equals total, the player is stopped before
                                                // the remote URL is played again.
                                                if (playingTimeMessage.value == totalTimeFormattedMessage.value) {
                                                    messagePlayer.value
                                                        .stop()
                                                }
                                                message.urlFile?.let { audioUrl ->
                                                    messagePlayer.value.playWithUrl(
                                                        audioUrl, {}
                                                    )
                                                    isPlayingMessage.value = true
                                                }
                                            }
                                        },
                                        if (isPlayingMessage.value) R.drawable.pause_circle else R.drawable.play_circle,
                                        if (isPlayingMessage.value) "pause audio recorded" else "play audio recorded",
                                        if (message.urlFile == null) R.color.subtextColor else R.color.textColor,
                                        35.dp
                                    )
                                    // Stop ends playback and resets the icon; its enabled state
                                    // and color depend on whether the message has a file URL.
                                    CustomIconButton(
                                        message.urlFile != null, {
                                            messagePlayer.value.stop()
                                            isPlayingMessage.value = false
                                        },
                                        R.drawable.stop_circle,
                                        "stop audio recorded",
                                        if (message.urlFile == null) R.color.subtextColor else R.color.textColor,
                                        35.dp
                                    )
                                }
                            }
                        } else {
                            // A file URL without a file type is shown as the placeholder square.
                            Image(
                                painter = painterResource(
                                    id = R.drawable.no_camera
                                ), contentDescription = "", modifier = Modifier
                                    .width(200.dp)
                                    .aspectRatio(1f)
                                    .padding(
                                        5.dp
                                    )
                                    .background(
                                        colorResource(
                                            id = R.color.otherButtonColor
                                        )
                                    )
                                    .clip(
                                        RoundedCornerShape
                                            (10.dp)
                                    ), contentScale = ContentScale.Crop
                            )
                        }
                    }
                }
                
                // For users who are not premium, media messages get a translucent 200dp square
                // with a crown on top. Its empty clickable catches taps so they do not reach the
                // media underneath.
                if (message.typeFile == "img" || message.typeFile == "video" || message.typeFile == "audio") {
                    if (!Utils.isPremium(cegvm.me)) {
                        Box(
                            Modifier
                        ) {
                            Box(
                                modifier = Modifier
                                    .width(200.dp)
                                    .aspectRatio(1f)
                                    .padding(
                                        5.dp
                                    )
                                    .clip(RoundedCornerShape
                                        (10.dp)
                                    )
                                    .background(
                                        colorResource(
                                            id = R.color.colorPrimary
                                        ).copy(
                                            alpha =
                                            0.3f
                                        )
                                    )
                                    .clickable { }
                            )
                            
                            
                            androidx.compose.material3.Icon(
                                painter = painterResource(
                                    id = R.drawable.icon_crown
                                ), contentDescription = "Need premium", modifier = Modifier
                                    .align(Alignment.Center)
                                    .size
                                        (50.dp), tint = colorResource(
                                    id = R.color.colorPrimary
                                )
                            )
                        }
                    }
                }
            }
        }
        // The timestamp under the bubble comes from Utils.showEpochDateTime on message.date,
        // aligned to the same side as the bubble.
        Text(
            text = Utils.showEpochDateTime
                (message.date), modifier = Modifier
                .fillMaxWidth()
                .padding
                    (
                    horizontal = 16.dp
                ), color = colorResource(id = R.color.textColor), textAlign = if (isCurrentUser) TextAlign.End else TextAlign.Start // Aligner le texte à droite ou à gauche
        )
    }
}

/**
 * Called by the camera when a picture is taken: it hides the camera view and stores the URI, which
 * opens the preview with its send and cancel buttons.
 */
internal fun handleImageCapture(
    showCameraState: MutableState<Boolean>, imageUriState: MutableState<Uri?>, uri: Uri?, isGroup: Boolean
) {
    Log.i("kilo", "Image captured: $uri")
    showCameraState.value = false
    imageUriState.value = uri
}

/**
 * Uploads one picked or captured file to the open room as "img" when isPhoto is true, else as
 * "video". When the room id or type is null, no upload starts and no callback runs. Success and
 * error both clear the media fields in MainNav and the loading overlay; only success resets
 * waitPicStore. The error toast is posted to the main looper, so it is shown on the main thread
 * whatever thread the callback runs on.
 */
private fun sendMediaToBucket(context: Context, model: ChatEventGroupViewModel, uri: Uri, isPhoto: Boolean) {
    val inputStream = context.contentResolver.openInputStream(uri)
    val idItem = model._idItemOpen
    if (idItem != null) {
        val typeItem = model._typeItemOpen
        if (typeItem != null) {
            model.addFileToStorage(
                idItem,
                typeItem,
                if (isPhoto) "img" else "video",
                uri,
                inputStream!!,
                success = {
                    MainNav.videoUri = null
                    MainNav.photoUri = null
                    MainNav.mediaLoad = false
                    model.waitPicStore = false
                },
                error = {
                    MainNav.videoUri = null
                    MainNav.photoUri = null
                    MainNav.mediaLoad = false
                    
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(context, "Une erreur est survenue", Toast.LENGTH_LONG).show()
                    }
                },
                context
            )
        }
    }
}

/**
 * Acts only below API level 30. When read-external-storage permission is missing it asks for it
 * with request code 101 and the context cast to Activity; the answer arrives through the
 * activity's permission callback, so onGranted is not called here. When already granted it calls
 * onGranted directly. From API level 30 on it does nothing, onGranted included.
 */
internal fun requestLegacyPermissions(context: Context, onGranted: () -> Unit) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(context as Activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 101)
        } else {
            onGranted()
        }
    }
}

/**
 * Heads the list once it holds the newest 50 messages. Premium users open the whole history in the
 * sheet (ChatEventGroupArchive); others get the market.
 */
@Composable
fun TextLoadMessage(cegvm: ChatEventGroupViewModel) {
    // A tap by a premium user with a known room loads the archive and sets display to archive,
    // which makes the effect on display open the sheet. Any other user gets display set to market,
    // which opens the market sheet. For a premium user with no known room id or type, nothing
    // happens.
    Text(
        text = stringResource(R.string.chat_historic),
        color = colorResource(id = R.color.colorPrimary),
        textAlign = TextAlign.Center,
        modifier = Modifier
            .fillMaxWidth()
            .padding(5.dp)
            .clickable {
                if (Utils.isPremium(cegvm.me)) {
                    val idItem = cegvm._idItemOpen
                    val typeItem = cegvm._typeItemOpen
                    if (idItem != null && typeItem != null) {
                        cegvm.getMessagePrivateRoomArchive(idItem, typeItem)
                        cegvm.display = DisplaySheetRoom.archive
                    }
                } else {
                    cegvm.display = DisplaySheetRoom.market
                }
            }
    )
}
