/*
 * Shows the chat screen of an open event or group, built with Compose. It asks the view model to
 * load the open item's history once and merges the observed messages for that item into a local
 * list with no repeated ids. That list is shown in a list that scrolls itself to the newest
 * message, above an input bar. The user's role in the open item decides whether the whole screen
 * is blurred and its inputs disabled. The input bar switches between a text field, which sends
 * text, picks media, opens the camera or starts recording, and an audio panel that records,
 * replays, uploads or discards one voice note. Picked or navigation-passed media goes to
 * sendMediaToBucket, a captured image is previewed full-screen before addFileToStorage uploads it,
 * and the shared MainNav.mediaLoad flag drives a touch-blocking loading overlay.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AddPhotoAlternate
import androidx.compose.material.icons.outlined.Mic
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.CustomIconButton
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.PrivateMessageEventOrGroup
import com.cyranex.socialblank.model.RoleUserEvent
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.PrivateChat.AndroidAudioPlayer
import com.cyranex.socialblank.view.PrivateChat.AndroidAudioRecorder
import com.cyranex.socialblank.view.PrivateChat.GetMediaActivityResultContract
import com.cyranex.socialblank.view.cameraExecutor
import com.cyranex.socialblank.view.outputDirectory
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel
import unnamed.CameraXView
import java.io.File
import java.util.concurrent.Executors

/**
 * Everything comes from cegvm. _idItemOpen and _typeItemOpen pick the history and the message
 * filter, _roleUserEventGroupOpen picks the blur, and _nameItemOpen gives the header title, so
 * these fields should be set before this screen is composed.
 */
@SuppressLint("UnrememberedMutableState")
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ChatEventGroupPrivateBAK(cegvm: ChatEventGroupViewModel) {

    // Keyed on Unit, so it runs once each time the screen enters composition. The camera button
    // sets alreadyOpen to true before leaving, which skips the history request when the screen
    // comes back. The request is made only when both the id and the type are non-null.
    LaunchedEffect(key1 = Unit, block = {
        if (!cegvm.alreadyOpen) {
            cegvm.self
            cegvm._idItemOpen?.let { id ->
                cegvm._typeItemOpen?.let { type ->
                    cegvm.MessagePrivateRoomPathAddMessage(id, type)
                }
            }
        }
    })
    // Starts as an empty list until the LiveData emits. Each emission recomposes the screen and
    // feeds the merge loop below.
    val messageEventGroup by cegvm.messageEventGroup.observeAsState(listOf())
    // Kept across recompositions and only ever appended to, so a message that later leaves the
    // LiveData list stays on screen.
    var eventGroupMessage by remember {
        mutableStateOf(listOf<PrivateMessageEventOrGroup>())
    }
    // Starts blurred, and a null role leaves it at whatever it already was, so nothing is readable
    // until a role that allows it arrives.
    var showChatBlur by remember {
        mutableStateOf(true)
    }
    // Runs on every recomposition. Organizer, co-organizer and participant see the chat clear,
    // while invited, request and none see it blurred with scrolling, typing and every input button
    // disabled.
    when (cegvm._roleUserEventGroupOpen) {
        RoleUserEvent.organizer -> {
            showChatBlur = false
        }

        RoleUserEvent.co_organizer -> {
            showChatBlur = false
        }

        RoleUserEvent.participant -> {
            showChatBlur = false
        }

        RoleUserEvent.invited -> {
            showChatBlur = true
        }

        RoleUserEvent.request -> {
            showChatBlur = true
        }

        RoleUserEvent.none -> {
            showChatBlur = true
        }

        null -> {}
    }
    // Keeps only messages whose idObjectOpenTypeObject matches "type-id" of the open item. For
    // example, type T and id 7 give the key "T-7". A message whose id is already in the local list
    // is skipped, so each id is shown once, in the order the LiveData first delivered it.
    for (message in messageEventGroup) {
        if (message.idObjectOpenTypeObject == "${cegvm._typeItemOpen}-${cegvm._idItemOpen}") {
            if (!eventGroupMessage.any { it.id == message.id }) {
                // A new list is assigned instead of mutating the old one in place, so the state
                // setter sees a changed value and triggers recomposition.
                eventGroupMessage =
                    eventGroupMessage.toMutableList().apply { addAll(listOf(message)) }.toList()
            }
        }
    }
    // Text of the input field, read and written through .value. The send button and its tint both
    // check it.
    val newMessage = remember {
        mutableStateOf("")
    }
    val contentResolver = LocalContext.current.contentResolver
    var showBottomSheet by remember {
        mutableStateOf(false)
    }
    // While true, CameraXView is drawn over the chat. handleImageCapture turns it off again.
    var showCamera by remember {
        mutableStateOf(false)
    }
    // Uri of a captured image waiting to be confirmed. While it is non-null, the preview overlay
    // with its delete and send buttons covers the screen.
    var imageUri by remember {
        mutableStateOf<Uri?>(null)
    }
    // Holds the bitmap decoded from imageUri for the full-screen preview.
    val bitmap = remember {
        mutableStateOf<Bitmap?>(null)
    }
    val context = LocalContext.current

    // Assigns the package-level outputDirectory and cameraExecutor imported from the view package.
    // Because this sits in the composable body, it runs again on each recomposition.
    outputDirectory = Utils.getOutputDirectory(context)
    cameraExecutor = Executors.newSingleThreadExecutor()

    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )

    // True while the audio panel replaces the text field. It is set by the mic button and cleared
    // by a successful upload, the missing-file path or cancel.
    var audioMessage by remember { mutableStateOf(false) }
    var audioFile by remember { mutableStateOf<File?>(null) }
    // These times are display strings. The player callback and the play button detect the end of
    // playback by comparing playingTime with totalTimeFormatted as strings.
    var recordingTime by remember { mutableStateOf("00:00") }
    var playingTime by remember { mutableStateOf("00:00") }
    var totalTimeFormatted by remember { mutableStateOf("00:00") }
    var isRecording by remember { mutableStateOf(false) }
    var isPlaying by remember { mutableStateOf(false) }
    var uploadAudioLoading by remember { mutableStateOf(false) }
    // Created once per composition. Its callback pushes the elapsed time into recordingTime, which
    // the audio panel shows while recording.
    val recorder = remember {
        AndroidAudioRecorder(context) { time ->
            recordingTime = time
        }
    }
    // The callback updates the played and total times. When the two strings are equal, playback
    // counts as finished and isPlaying is cleared, so the icon goes back to play.
    val player = remember {
        AndroidAudioPlayer(context) { time, total ->
            playingTime = time
            totalTimeFormatted = total
            if (time == total) isPlaying = false
        }
    }

    // Called by the camera view once a capture is done
    fun handleImageCapture(uri: Uri, isImage: Boolean) {
        // Hiding the camera and setting the Uri replace the camera view with the preview overlay
        // below.
        showCamera = false
        imageUri = uri
    }

    // Runs once on entry. It forwards media left in MainNav by the camera route: photoUri is sent
    // as an image (true) and, only when there is no photo, videoUri is sent as a video (false).
    LaunchedEffect(key1 = Unit, block = {
        if (MainNav.photoUri != null) {
            sendMediaToBucket(context, cegvm, MainNav.photoUri!!, true)
        } else if (MainNav.videoUri != null) {
            sendMediaToBucket(context, cegvm, MainNav.videoUri!!, false)
        }
    })
    val launcher = rememberLauncherForActivityResult(contract = GetMediaActivityResultContract()) { uri: Uri? ->
        if (uri != null) {
            val mimeType = context.contentResolver.getType(uri)
            if (mimeType?.startsWith("image/") == true) {
                sendMediaToBucket(context, cegvm, uri, true)
            } else if (mimeType?.startsWith("video/") == true) {
                sendMediaToBucket(context, cegvm, uri, false)
            } else {
                MainNav.mediaLoad = false
                Toast.makeText(context, R.string.error_alert_block, Toast.LENGTH_LONG).show()
            }
        } else {
            MainNav.mediaLoad = false
        }
    }
    // All content, overlays included, sits inside this box, so the 10.dp blur applies to the whole
    // screen and not only the message list.
    Box(modifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight()
        .blur(if (showChatBlur) 10.dp else 0.dp)
    ) {
        // Fondo
        Image(
            painter = painterResource(id = R.drawable.background_chat),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // Bottom arrangement keeps the input bar at the bottom of the screen when the message list
        // is short.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Barra superior
            if (cegvm.openFromPrivateChat) {
                // Blocks a second goBack from repeated taps made before the screen has left.
                var hasClicked by remember { mutableStateOf(false) }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(id = R.color.background))
                ) {
                    androidx.compose.material.Icon(
                        painter = painterResource(id = R.drawable.arrow_back),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(15.dp)
                            .size(ButtonDefaults.IconSize * 2)
                            .clickable {
                                if (!hasClicked) {
                                    hasClicked = true
                                    MainNav.goBack()
                                }
                            },
                        tint = colorResource(id = R.color.colorPrimary)
                    )
                    // The title is drawn only when the open item has a name.
                    cegvm._nameItemOpen?.let {
                        Text(
                            text = it,
                            modifier = Modifier.align(Alignment.Center),
                            color = colorResource(id = R.color.textColor),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }

            // Mensajes
            val lazyListState = rememberLazyListState()
            // Weight 0.85 with fill set to true lets the list take the height left over by the
            // header and the input bar. Scrolling is turned off while the chat is blurred.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.85f, true),
                state = lazyListState,
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                userScrollEnabled = !showChatBlur
            ) {
                // The extra padded row is added at the top only once 50 or more messages have been
                // merged.
                if (eventGroupMessage.size >= 50) {
                    item {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(5.dp),
                            horizontalArrangement = Arrangement.Center
                        ) {
                        }
                    }
                }
                // Each message is drawn by EventGroupMessageItem, which also receives the view
                // model.
                items(eventGroupMessage) { message ->
                    EventGroupMessageItem(message, cegvm)
                }
            }
            // Keyed on the list size, so it runs again each time the merge loop adds messages, and
            // scrolls to the last index. For example, with 12 messages it goes to index 11. The
            // empty check avoids asking for index -1.
            LaunchedEffect(key1 = eventGroupMessage.size, block = {
                if (eventGroupMessage.isNotEmpty()) {
                    lazyListState.animateScrollToItem(
                        eventGroupMessage.size - 1
                    )
                }
            })
            // The input area sits on the app background colour, covering the chat background image
            // behind it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.background))
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(id = R.color.background))
                ) {
                    // The whole bar swaps between the text field and the audio panel, so typed
                    // text stays in newMessage while a voice note is handled.
                    if (!audioMessage) {
                        OutlinedTextField(
                            value = newMessage.value,
                            onValueChange = {
                                newMessage.value = it
                            },
                            modifier = Modifier
                                .padding(15.dp, 1.dp)
                                .fillMaxWidth()
                                .heightIn(max = 200.dp),
                            enabled = !showChatBlur,
                            readOnly = false,
                            textStyle = TextStyle(colorResource(id = R.color.textColor)),
                            label = {},
                            leadingIcon = {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // Sets mediaLoad before launching so the overlay covers the
                                    // screen during the pick. The launcher result clears it on
                                    // cancel or an unsupported type.
                                    IconButton(
                                        onClick = {
                                            MainNav.mediaLoad = true
                                            launcher.launch("image/* video/*")
                                        },
                                        enabled = !showChatBlur
                                    ) {
                                        Icon(
                                            imageVector = Icons.Outlined.AddPhotoAlternate,
                                            contentDescription = "",
                                            tint = colorResource(id = R.color.colorPrimary)
                                        )
                                    }
                                    // Marks the screen as already opened so the history load is
                                    // skipped when navigation returns here from the camera route.
                                    // The captured media then comes back through MainNav.photoUri
                                    // or videoUri.
                                    IconButton(
                                        onClick = {
                                            cegvm.alreadyOpen = true
                                            MainNav.goTo(MainNav.goCamera)
                                        },
                                        enabled = !showChatBlur
                                    ) {
                                        Icon(
                                            imageVector = Icons.Outlined.PhotoCamera,
                                            contentDescription = "",
                                            tint = colorResource(id = R.color.colorPrimary)
                                        )
                                    }
                                }
                            },
                            trailingIcon = {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // Text that is empty or only whitespace is not sent. After the
                                    // message is handed to sendMessage the field is cleared, which
                                    // also greys the icon again.
                                    IconButton(
                                        onClick = {
                                            if (newMessage.value.isNotBlank()) {
                                                cegvm.sendMessage(newMessage.value)
                                                newMessage.value = ""
                                            }
                                        },
                                        enabled = !showChatBlur
                                    ) {
                                        Icon(
                                            painter = painterResource(id = R.drawable.send),
                                            contentDescription = "send",
                                            tint = if (newMessage.value.isNotBlank()) colorResource(id = R.color.colorPrimary) else colorResource(id = R.color.subtextColor)
                                        )
                                    }
                                    // Records into a fixed cache file named audio.mp3, so each new
                                    // recording overwrites the last. The button is enabled only
                                    // when Utils.isPremium(cegvm.me) returns true and the chat
                                    // isn't blurred.
                                    IconButton(
                                        onClick = {
                                            File(context.cacheDir, "audio.mp3").also {
                                                recorder.start(it)
                                                audioFile = it
                                            }
                                            isRecording = true
                                            audioMessage = true
                                        },
                                        enabled = Utils.isPremium(cegvm.me) && !showChatBlur
                                    ) {
                                        Icon(
                                            imageVector = Icons.Outlined.Mic,
                                            contentDescription = "",
                                            tint = colorResource(id = R.color.colorPrimary)
                                        )
                                    }

                                }
                            },
                            keyboardOptions = KeyboardOptions.Default.copy(
                                capitalization = KeyboardCapitalization.Sentences,
                                autoCorrect = true,
                                keyboardType = KeyboardType.Text
                            ),
                            colors = TextFieldDefaults.outlinedTextFieldColors(
                                focusedBorderColor = colorResource(
                                    id = R.color.textColor
                                ),
                                unfocusedBorderColor = colorResource(
                                    id = R.color.textColor
                                )
                            )
                        )
                    } else {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.SpaceBetween,
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // Enabled, and tinted primary, only when a finished recording
                                // exists. If playback had reached the end, the player is stopped
                                // first so the file plays again from the start. The elvis return
                                // leaves the handler without changing isPlaying when there is no
                                // file.
                                CustomIconButton(
                                    audioFile != null && !isRecording,
                                    {
                                        if (isPlaying) {
                                            player.pause()
                                            isPlaying = false
                                        } else {
                                            if (playingTime == totalTimeFormatted) {
                                                player.stop()
                                            }
                                            player.playFile(audioFile ?: return@CustomIconButton)
                                            isPlaying = true
                                        }
                                    },
                                    if (isPlaying) R.drawable.pause_circle else R.drawable.play_circle,
                                    if (isPlaying) "pause audio recorded" else "play audio recorded",
                                    if (audioFile != null && !isRecording) R.color.colorPrimary else R.color.subtextColor,
                                    35.dp
                                )
                                // Stops playback and resets the play icon. It uses the same enable
                                // and tint condition as play.
                                CustomIconButton(
                                    audioFile != null && !isRecording,
                                    {
                                        player.stop()
                                        isPlaying = false
                                    },
                                    R.drawable.stop_circle,
                                    "stop audio recorded",
                                    if (audioFile != null && !isRecording) R.color.colorPrimary else R.color.subtextColor,
                                    35.dp
                                )
                            }
                            // While recording it shows the elapsed time. Otherwise it shows played
                            // and total time, for example "00:03 - 00:10".
                            Text(
                                text = if (isRecording) recordingTime else "$playingTime - $totalTimeFormatted",
                                modifier = Modifier,
                                textAlign = TextAlign.Center,
                                style = TextStyle(
                                    color = colorResource(id = R.color.textColor),
                                    fontSize = 18.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            )
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // This button has two roles. While recording, it ends the
                                // recording and keeps the panel open so the note can be replayed.
                                // Otherwise it stops the recorder and player and uploads the file
                                // through addAudioToStorage.
                                CustomIconButton(
                                    true,
                                    {
                                        if (isRecording) {
                                            recorder.stop()
                                            isRecording = false
                                        } else {
                                            recorder.stop()
                                            isRecording = false
                                            player.stop()
                                            isPlaying = false
                                            uploadAudioLoading = true
                                            if (audioFile != null) {
                                                cegvm._idItemOpen?.let { id ->
                                                    cegvm._typeItemOpen?.let { type ->
                                                        cegvm.addAudioToStorage(
                                                            id,
                                                            type,
                                                            audioFile!!,
                                                            {
                                                                // On success the file reference is dropped, the text
                                                                // field comes back and the spinner is hidden.
                                                                audioFile = null
                                                                audioMessage = false
                                                                uploadAudioLoading = false
                                                            },
                                                            {
                                                                // On failure only the spinner is hidden, so the
                                                                // recording stays in the panel and can be sent
                                                                // again.
                                                                uploadAudioLoading = false
                                                            }
                                                        )
                                                    }
                                                }
                                            } else {
                                                // With no recorded file there is nothing to upload,
                                                // so the panel closes and the error toast is shown.
                                                uploadAudioLoading = false
                                                audioMessage = false
                                                Toast.makeText(context, R.string.error_alert_block, Toast.LENGTH_LONG).show()
                                            }
                                        }
                                    },
                                    if (isRecording) R.drawable.pause_circle else R.drawable.send,
                                    if (isRecording) "finish audio record" else "send",
                                    R.color.colorPrimary,
                                    if (isRecording) 35.dp else 28.dp
                                )
                                // Discards the voice note: it stops recording and playback,
                                // forgets the file and returns to the text field without
                                // uploading.
                                CustomIconButton(
                                    true,
                                    {
                                        recorder.stop()
                                        isRecording = false
                                        player.stop()
                                        isPlaying = false
                                        audioFile = null
                                        audioMessage = false
                                    },
                                    R.drawable.cancel,
                                    "cancel audio message",
                                    R.color.cancelColor,
                                    35.dp
                                )
                            }
                        }
                    }
                    // Drawn after the bar content in the same box, so it covers the input controls
                    // with a spinner while the audio upload runs.
                    if (uploadAudioLoading) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(colorResource(id = R.color.background))
                                .align(Alignment.Center)
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.align(alignment = Alignment.Center),
                                color = colorResource(id = R.color.colorPrimary)
                            )
                        }
                    }
                }
            }
        }
        // The capture callback is handleImageCapture, which closes the camera and opens the
        // preview.
        if (showCamera) {
            CameraXView(::handleImageCapture) { }
        }
        Box(modifier = Modifier) {
            if (imageUri != null) {
                // Below API 28 the MediaStore getBitmap call is used, because ImageDecoder is
                // available only from API 28. This decoding sits in the composable body, so it
                // runs on each recomposition while a Uri is set.
                if (Build.VERSION.SDK_INT < 28) {
                    bitmap.value = MediaStore.Images.Media.getBitmap(
                        context.contentResolver,
                        imageUri
                    )
                } else {
                    val source = ImageDecoder.createSource(context.contentResolver, imageUri!!)
                    bitmap.value = ImageDecoder.decodeBitmap(source)
                }
                // The Image is drawn only once decoding has produced a bitmap. The delete and send
                // buttons appear either way.
                if (bitmap.value != null) {
                    Image(
                        bitmap = bitmap.value!!.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                }
                // Delete image captured
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(30.dp)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.cancel),
                        contentDescription = "Delete",
                        modifier = Modifier
                            .size(40.dp)
                            .clickable {
                                // Clearing the Uri removes the whole preview overlay and throws
                                // away the capture without uploading it.
                                imageUri = null
                            },
                        tint = Color.Red
                    )
                }
                // waitPicStore, held on the view model, stops a second upload from starting while
                // one is in progress. Both callbacks reset it and close the preview, and the
                // failure callback also shows the error toast. The file is stored with the "img"
                // kind for the open item's id and type.
                Button(
                    onClick = {
                        if (!cegvm.waitPicStore) {
                            cegvm.waitPicStore = true
                            if (imageUri != null) {
                                val stream = context.contentResolver.openInputStream(imageUri!!)
                                cegvm._idItemOpen?.let { id ->
                                    cegvm._typeItemOpen?.let { type ->
                                        cegvm.addFileToStorage(
                                            id,
                                            type,
                                            "img",
                                            imageUri!!,
                                            stream!!,
                                            {
                                                cegvm.waitPicStore = false
                                                imageUri = null
                                            },
                                            {
                                                cegvm.waitPicStore = false
                                                imageUri = null
                                                Toast.makeText(context, R.string.error_alert_block, Toast.LENGTH_LONG).show()
                                            },
                                            context
                                        )
                                    }
                                }
                            }
                        }
                    },
                    modifier = Modifier
                        .padding(30.dp)
                        .height(90.dp)
                        .clip(CircleShape)
                        .aspectRatio(1f)
                        .align(Alignment.BottomCenter),
                    colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.colorPrimary))
                ) {
                    // The send icon is replaced by a spinner while waitPicStore is set.
                    if (cegvm.waitPicStore)
                        CircularProgressIndicator(color = colorResource(id = R.color.textColor))
                    else
                        Icon(
                            painter = painterResource(id = R.drawable.send),
                            contentDescription = "Send pic",
                            modifier = Modifier
                                .size(40.dp),
                            tint = Color.White
                        )
                }
            }
        }
        // The overlay is drawn last in the root box, so it sits above the chat and the preview. It
        // stays up until mediaLoad is set back to false.
        if (MainNav.mediaLoad) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .pointerInput(Unit) {
                        // Swallow touches while the media is loading
                        detectTapGestures(
                            onPress = { },
                            onTap = { }
                        )
                    }
            ) {
                // The 80.dp spinner is centred in the full-screen overlay.
                CircularProgressIndicator(
                    modifier = Modifier
                        .then(Modifier.size(80.dp))
                        .align(alignment = Alignment.Center),
                    color = colorResource(id = R.color.colorPrimary)
                )
            }
        }
    }
}
