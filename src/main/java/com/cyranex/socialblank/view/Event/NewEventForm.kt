/*
 * Builds a Compose screen for creating or editing an event, where each input reads from and writes
 * back to fields on the shared EventViewModel passed to every section. NewEventForm stacks the
 * picture, name and description, visibility, and start and end date sections in a scrolling
 * column, with a back icon and a confirm icon overlaid on top. The confirm icon posts either a new
 * event or an edit, depending on evm.editNewEvent. A successful post and the back icon both call
 * MainNav.goBack and then evm.resetNewEvent. Images come from the system photo picker on API 30
 * and above, and from a content chooser gated by a storage permission check below that.
 */
package com.cyranex.socialblank.view.Event

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import coil.compose.AsyncImage
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.DatePickerEvent
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.EventStatus
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.TextAreaDescriptionPlace
import com.cyranex.socialblank.viewmodel.EventViewModel

/**
 * Root of the form. Form data lives in evm, so the only local state is whether the error popup is
 * showing. The Box lets the top bar sit over the scrolling content.
 */
@Composable
fun NewEventForm(evm: EventViewModel) {
    val context = LocalContext.current
    // Set to true only by the failure callbacks passed to postNewEvent and postEditEvent. The
    // popup's dismiss lambda sets it back to false.
    var showPopUpError by remember { mutableStateOf(false) }

    Box() {
        LazyColumn(horizontalAlignment = Alignment.CenterHorizontally){
            // All four sections go into one item, so the LazyColumn composes and scrolls them as a
            // single block rather than lazily one by one.
            item{
                AddPicEvent(evm)
                NameAndDescriptionEvent(evm)
                TypeEvent(evm)
                TypeAndDateEvent(evm)
            }
        }

        // Declared after the LazyColumn inside the same Box, so it is drawn over the list and
        // pinned to the top while the content scrolls beneath it.
        Row(
            modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Guards against navigating back more than once
            var hasClicked by remember { mutableStateOf(false) }
            Icon(
                painterResource(R.drawable.arrow_back),
                "",
                modifier = Modifier.padding(15.dp)
                    .size(ButtonDefaults.IconSize * 2)
                    .clickable {
                        if (!hasClicked) {
                            hasClicked = true
                            // Follows the same order as the confirm success callbacks: leave the
                            // screen first, then call resetNewEvent on the shared view model.
                            MainNav.goBack()
                            evm.resetNewEvent()
                        }
                    },
                tint = colorResource(R.color.colorPrimary)
            )
            Icon(
                painterResource(R.drawable.check_circle),
                "Check icon pseudo",
                modifier = Modifier.padding(15.dp)
                    .size(ButtonDefaults.IconSize * 2)
                    .clickable {
                        // Creating needs a non-empty name and a picked image. Editing needs only a
                        // name. If the requirement is not met, the click does nothing, and only
                        // the tint tells the user. Example: name "Picnic" with no image posts
                        // nothing when creating, but calls postEditEvent when editing.
                        if (!evm.editNewEvent) {
                            if (evm.eventName.isNotEmpty() && evm.eventImage != null) {
                                // The post call receives the context plus two lambdas. The first
                                // navigates back and resets the form on success. The second raises
                                // the error popup on failure.
                                evm.postNewEvent(context, {
                                    MainNav.goBack()
                                    evm.resetNewEvent()
                                }, { showPopUpError = true })
                            }
                        }
                        else{
                            if (evm.eventName.isNotEmpty()) {
                                evm.postEditEvent(context, {
                                    MainNav.goBack()
                                    evm.resetNewEvent()
                                }, { showPopUpError = true })
                            }
                        }
                    },
                tint = if(evm.eventName.isNotEmpty() && (evm.editNewEvent || evm.eventImage != null)) colorResource(R.color.green) else colorResource(R.color.textColor)
            )

            if(showPopUpError){
                // The popup is composed inside the top bar Row. It stays visible until its dismiss
                // callback clears showPopUpError.
                Utils.popUpDefaultMsgOnly(R.string.error_alert_block) { showPopUpError = false }
            }

            // Shown while evm.loadingPostNewEvent is true. It is composed after both icons within
            // the Row.
            if(evm.loadingPostNewEvent){
                Utils.LoadingScreen()
            }
        }
    }
}

/**
 * Shows a picker button while evm.eventImage is null, and otherwise a decoded preview with a
 * delete icon. Separately, it overlays any evm.eventImageEditMode image loaded through Coil. The
 * two conditions are independent, so the picker button and the edit-mode image can appear together
 * in the same Box.
 */
@Composable
fun AddPicEvent(evm: EventViewModel){

    val context = LocalContext.current
    // Holds the decoded preview. It is written only in the branch where evm.eventImage is
    // non-null, and that write happens on every recomposition of that branch.
    val bitmap = remember { mutableStateOf<Bitmap?>(null) }
    // Both launchers assign the result unconditionally. Cancelling a picker returns a null Uri,
    // which clears any image picked before.
    val launcher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.GetContent()) { uri: Uri? ->
            evm.eventImage = uri
        }
    // Gates the choice between the photo picker and the legacy path. At API 30 (R) and above,
    // requestLegacyPermissions is never reached from this button.
    val isPhotoPickerSupported = remember {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }
    val photoPickerLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()){
                uri: Uri? ->
            evm.eventImage = uri
        }

    Column(modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {



        Text(text = stringResource(R.string.firstpic_title),
            style = TextStyle(
                color = colorResource(R.color.textColor),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Default
            )
        )

        Column(verticalArrangement = Arrangement.spacedBy(15.dp),
            horizontalAlignment = Alignment.CenterHorizontally) {

            Box(
                contentAlignment = Alignment.TopStart,
            ) {


                if(evm.eventImage == null){
                    Button(
                        onClick = {
                            if (isPhotoPickerSupported) {
                                // ImageOnly restricts the picker to images, so eventImage never
                                // receives a video Uri from this path.
                                photoPickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                            } else {
                                // The chooser opens only if the permission was already granted.
                                // When the permission must first be requested, nothing opens on
                                // this tap, and the user has to tap again after granting.
                                requestLegacyPermissions(context) {
                                    launcher.launch("image/*")
                                }
                            }
                        },
                        modifier = Modifier.height(150.dp)
                            .width(150.dp),
                        shape = RoundedCornerShape(30),
                        colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.otherButtonColor))
                    ) {
                        Icon(painterResource(R.drawable.add_photo),
                            "",
                            modifier = Modifier.size(ButtonDefaults.IconSize),
                        tint = colorResource(R.color.iconColor))
                    }
                } else {
                    Box{
                        // ImageDecoder exists only from API 28, so older devices fall back to
                        // MediaStore.getBitmap. Decoding is remembered per picked image: a new
                        // bitmap on every composition would recompose this Box without end.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            bitmap.value = remember(evm.eventImage) { MediaStore.Images.Media
                                .getBitmap(context.contentResolver, evm.eventImage) }
                        } else {
                            // The enclosing if already checked that evm.eventImage is not null.
                            // The remember key makes decoding run again only when a different Uri
                            // is picked.
                            bitmap.value = remember(evm.eventImage) { ImageDecoder.decodeBitmap(ImageDecoder
                                .createSource(context.contentResolver, evm.eventImage!!)) }
                        }

                        // Nothing is drawn if the decode produced no bitmap. Otherwise the image
                        // is cropped to a 200dp rounded square.
                        bitmap.value?.let { btm ->
                            Image(
                                bitmap = btm.asImageBitmap(),
                                contentDescription = null,
                                modifier = Modifier.size(200.dp)
                                    .clip(RoundedCornerShape(10.dp)),
                                contentScale = ContentScale.Crop
                            )
                        }
                        // Aligned to the top end of the inner Box, so it sits on the preview's
                        // corner. Setting eventImage to null swaps the preview back to the picker
                        // button.
                        Box(modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 10.dp, end = 10.dp)) {
                            Icon(
                                painterResource(R.drawable.cancel),
                                "Delete",
                                modifier = Modifier.size(ButtonDefaults.IconSize)
                                    .clickable { evm.eventImage = null },
                                tint = Color.Red
                            )
                        }
                    }
                }

                // The existing image for an event being edited. Coil's AsyncImage loads whatever
                // model eventImageEditMode holds. Its delete icon aligns against the outer Box,
                // not the preview Box.
                if(evm.eventImageEditMode != null){
                    AsyncImage(model = evm.eventImageEditMode,
                        contentDescription = null,
                        modifier = Modifier.size(200.dp)
                            .clip(RoundedCornerShape(10.dp)),
                        contentScale = ContentScale.Crop
                    )
                    Box(modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 10.dp, end = 10.dp)) {
                        Icon(
                            painterResource(R.drawable.cancel),
                            "Delete",
                            modifier = Modifier.size(ButtonDefaults.IconSize)
                                .clickable { evm.eventImageEditMode = null },
                            tint = Color.Red
                        )
                    }
                }
            }
        }
    }
}

/**
 * Below API 30, runs function only if READ_EXTERNAL_STORAGE is already granted. Otherwise it
 * requests the permission with request code 101 and returns without calling function. From API 30
 * on it does nothing, and function never runs.
 */
private fun requestLegacyPermissions(context: Context, function: () -> Unit) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The cast requires LocalContext to be an Activity. Any other Context type throws
            // ClassCastException here.
            ActivityCompat.requestPermissions(
                context as Activity,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                101
            )
        } else {
            function()
        }
    }
}

/**
 * Binds the name field and the description area directly to evm, so each keystroke is stored
 * immediately with no local copy.
 */
@Composable
fun NameAndDescriptionEvent(evm: EventViewModel){
    Column(modifier = Modifier.padding(start = 20.dp, end = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {



        // Single line with sentence capitalization. Whether this value is empty is what enables or
        // blocks the confirm icon in NewEventForm.
        OutlinedTextField(value = evm.eventName,
            onValueChange = { evm.eventName = it },
            modifier = Modifier.wrapContentHeight()
                .padding(10.dp),
            textStyle = TextStyle(
                color = colorResource(R.color.textColor)
            ),
            label = { Text(stringResource(R.string.Evt_name)) },
            keyboardOptions = KeyboardOptions.Default.copy(
                capitalization = KeyboardCapitalization.Sentences,
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Text
            ),
            singleLine = true,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                focusedBorderColor = colorResource(R.color.textColor),
                unfocusedBorderColor = colorResource(R.color.textColor)
            )
        )

        Text(text = stringResource(R.string.place_description),
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.textColor),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = colorResource(R.color.textColor),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Default
            )
        )

        // Passes the current description and a callback that writes each change back to
        // evm.eventDescription.
        TextAreaDescriptionPlace(evm.eventDescription,
            onTextChanged = {evm.eventDescription = it}
        )
    }
}


/**
 * Renders one radio row for every EventStatus constant. Selection is exclusive because each button
 * compares evm.eventStatus against its own constant.
 */
@Composable
fun TypeEvent(evm: EventViewModel){
    Column(verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {

        Text(stringResource(R.string.Event),
            style = TextStyle(
                color = colorResource(R.color.textColor),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Default
            )
        )

        // Rows follow the enum's declaration order, so reordering EventStatus reorders the options
        // on screen.
        EventStatus.values().toList().forEach { Status ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 40.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(
                    selected = (evm.eventStatus == Status),
                    onClick = {
                        evm.eventStatus = Status
                    },
                    colors = RadioButtonDefaults.colors(selectedColor = colorResource(R.color.colorPrimary), unselectedColor = Color.Gray)
                )

                // restricted, public_ and private_ each get a bold title and a body text. Any
                // other constant reaches the else branch and shows a radio button with no label.
                when(Status) {
                    EventStatus.restricted -> {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(stringResource(R.string.restricted),
                                modifier = Modifier.padding(start = 8.dp),
                                style = TextStyle(
                                    color = colorResource(R.color.textColor),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            )
                            Text(
                                stringResource(R.string.restricted_body),
                                modifier = Modifier.padding(start = 8.dp),
                                style = TextStyle(
                                    color = colorResource(R.color.textColor),
                                    fontSize = 16.sp,
                                )
                            )
                        }
                    }

                    EventStatus.public_ -> {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(stringResource(R.string.public_event_group),
                                modifier = Modifier.padding(start = 8.dp),
                                style = TextStyle(
                                    color = colorResource(R.color.textColor),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            )
                            Text(
                                stringResource(R.string.public_body),
                                modifier = Modifier.padding(start = 8.dp),
                                style = TextStyle(
                                    color = colorResource(R.color.textColor),
                                    fontSize = 16.sp,
                                )
                            )
                        }
                    }
                    EventStatus.private_ -> {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(stringResource(R.string.private_event_group),
                                modifier = Modifier.padding(start = 8.dp),
                                style = TextStyle(
                                    color = colorResource(R.color.textColor),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            )
                            Text(
                                stringResource(R.string.private_body),
                                modifier = Modifier.padding(start = 8.dp),
                                style = TextStyle(
                                    color = colorResource(R.color.textColor),
                                    fontSize = 16.sp,
                                )
                            )
                        }
                    }
                    else -> {}
                }
            }
        }


    }
}

/**
 * Two date pickers with identical settings. The start and end values are stored separately in
 * evm.pickerDateStart and evm.pickerDateEnd.
 */
@Composable
fun TypeAndDateEvent(evm: EventViewModel){

    Column(verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally) {

        Text(text = "Date start",
            style = TextStyle(
                color = colorResource(R.color.textColor),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Default
            )
        )

        // Reads and writes evm.pickerDateStart. The divider color and maxYears are the same as for
        // the end picker below.
        DatePickerEvent(Modifier.fillMaxWidth(),
            value = evm.pickerDateStart,
            false,
            onValueChange = {evm.pickerDateStart = it},
            dividersColor = colorResource(R.color.colorPrimary),
            maxYears = 4)

        Text(text = "Date end",
            style = TextStyle(
                color = colorResource(R.color.textColor),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Default
            )
        )

        // Writes only evm.pickerDateEnd. Nothing in this form compares it with the start date.
        DatePickerEvent(Modifier.fillMaxWidth(),
            value = evm.pickerDateEnd,
            false,
            onValueChange = {evm.pickerDateEnd = it},
            dividersColor = colorResource(R.color.colorPrimary),
            maxYears = 4)
    }
}

@Composable
fun LocationEvent(){

}
