/*
 * Compose screen for creating a new group or editing an existing one, depending on
 * gvm.editNewGroup. NewGroupForm stacks a scrolling form (picture, name and description, status,
 * spoken languages) under a top bar with back and confirm icons. Most fields are read and written
 * straight on GroupViewModel by the child composables. The language ticks are the exception: they
 * are local MutableStates owned by NewGroupForm, handed to spokenLang, and flattened into a
 * Boolean array on confirm. Confirm calls postEditGroup or postNewGroup with success and failure
 * callbacks, which either navigate back and reset the view model or raise an error popup.
 */
package com.cyranex.socialblank.view.Group

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageDecoder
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.EventStatus
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.ItemNonLazy
import com.cyranex.socialblank.view.TextAreaDescriptionPlace
import com.cyranex.socialblank.viewmodel.GroupViewModel

@Composable
fun NewGroupForm(gvm: GroupViewModel) {
    val context = LocalContext.current
    // Set to true only by the failure callback of postEditGroup or postNewGroup, and set back to
    // false when the error popup is dismissed.
    val showPopUpError = remember { mutableStateOf(false) }

    // The list object is rebuilt on every recomposition, but each entry's state survives because
    // remember is positional. The number of remember calls below must therefore stay the same
    // between recompositions, or the saved ticks would attach to other slots.
    val languages = arrayListOf<MutableState<Boolean>>()
    // In edit mode the ticks are seeded from the group's stored spoken_languages. If currentGroup
    // or that list is null, no states are added and the language grid renders zero cells.
    if (gvm.editNewGroup) {
        gvm.currentGroup?.spoken_languages?.forEach {
            languages.add(remember {
                mutableStateOf(it)
            })
        }
    } else {
        // In new mode there is one unticked state per entry of Utils.countryCodes. So languages[i]
        // is the tick for countryCodes[i], the same pairing spokenLang relies on.
        Utils.countryCodes.forEach {
            languages.add(remember {
                mutableStateOf(false)
            })
        }
    }

    // Box draws its children in order, so the top bar Row is layered over the top of the scrolling
    // form rather than placed above it.
    Box {
        LazyColumn(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The whole form is a single lazy item, so it scrolls as one block; the language grid
            // inside it is non-lazy.
            item {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    AddPicGroup(gvm)
                    NameAndDescriptionGroup(gvm)
                    TypeGroup(gvm)
                    spokenLang(languages)
                }
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Guards against a double tap running goBack twice. Once set, it stays true for as
            // long as this composable stays in the composition.
            var hasClicked by remember { mutableStateOf(false) }
            Icon(
                painter = painterResource(id = R.drawable.arrow_back),
                contentDescription = "",
                modifier = Modifier
                    .padding(15.dp)
                    .size(ButtonDefaults.IconSize * 2)
                    .clickable {
                        if (!hasClicked) {
                            hasClicked = true
                            // Pops the screen first and then clears the view model's form fields,
                            // so the next time the form opens it starts empty.
                            MainNav.goBack()
                            gvm.resetNewGroup()
                        }
                    },
                tint = colorResource(id = R.color.colorPrimary)
            )
            // Edit mode needs only a non-empty name to submit, while new mode below also requires
            // a picked image.
            if (gvm.editNewGroup) {
                Icon(
                    painter = painterResource(id = R.drawable.check_circle),
                    contentDescription = "Check icon pseudo",
                    modifier = Modifier
                        .padding(15.dp)
                        .size(ButtonDefaults.IconSize * 2)
                        .clickable {
                            if (gvm.groupName.isNotEmpty()) {
                                // The ticks are passed in list order, matching countryCodes in new
                                // mode or the stored spoken_languages order in edit mode. For
                                // example, if only languages[2] is ticked, the result is [false,
                                // false, true, ...].
                                val languageList = languages.map{ it.value }.toTypedArray()
                                gvm.postEditGroup(languageList, context, {
                                    MainNav.goBack()
                                    gvm.resetNewGroup()
                                }, { showPopUpError.value = true })
                            }
                        },
                    tint = if (gvm.groupName.isNotEmpty()) {
                        colorResource(id = R.color.green)
                    } else {
                        colorResource(id = R.color.textColor)
                    }
                )
            } else {
                Icon(
                    painter = painterResource(id = R.drawable.check_circle),
                    contentDescription = "Check icon pseudo",
                    modifier = Modifier
                        .padding(15.dp)
                        .size(ButtonDefaults.IconSize * 2)
                        .clickable {
                            // Without a name or a picked image Uri the tap does nothing; no
                            // message is shown.
                            if (gvm.groupName.isNotEmpty() &&
                                gvm.groupImage != null
                            ) {
                                val languageList = languages.map{ it.value }.toTypedArray()
                                gvm.postNewGroup(languageList, context, {
                                    MainNav.goBack()
                                    gvm.resetNewGroup()
                                }, { showPopUpError.value = true })
                            }
                        },
                    tint = if (gvm.groupName.isNotEmpty() && gvm.groupImage != null) {
                        colorResource(id = R.color.green)
                    } else {
                        colorResource(id = R.color.textColor)
                    }
                )
            }

            // Dismissing the popup clears the flag and navigates back. The lambda is remembered
            // against the state object, so the same instance is passed on each recomposition.
            if (showPopUpError.value) {
                Utils.popUpDefaultMsgOnly(R.string.error_alert_block, remember(showPopUpError) {
                    {
                        showPopUpError.value = false
                        MainNav.goBack()
                    }
                })
            }

            // Drawn while the view model reports a post in progress.
            if (gvm.loadingPostNewGroup) {
                Utils.LoadingScreen()
            }
        }
    }
}

/**
 * Shows an add button while gvm.groupImage is null; otherwise it shows a decoded preview with a
 * delete icon. Both picker launchers store their result Uri straight into gvm.groupImage.
 * Cancelling a picker yields null, which leaves the add button in place.
 */
@Composable
fun AddPicGroup(gvm: GroupViewModel) {
    val context = LocalContext.current
    // Holds the bitmap decoded from gvm.groupImage for the preview. It is overwritten during
    // composition each time the preview branch recomposes.
    val state = remember { mutableStateOf<Bitmap?>(null) }
    val legacyPickerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent(),
        onResult = {
            gvm.groupImage = it
        }
    )

    // The modern photo picker is used from API 30 (R) up. Older devices take the GetContent path
    // after a storage permission check.
    val isPhotoPickerSupported = remember {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }
    val photoPickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = {
            gvm.groupImage = it
        }
    )
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(20.dp)) {
        Text(text =  stringResource(id = R.string.firstpic_title), style = TextStyle(
            color = colorResource(id = R.color.textColor),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Default
        ))
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(15.dp)) {
            Box(modifier = Modifier) {
                if (gvm.groupImage == null) {
                    Button(
                        onClick = {
                            if (isPhotoPickerSupported) {
                                photoPickerLauncher.launch(
                                    PickVisualMediaRequest(
                                        ActivityResultContracts.PickVisualMedia.ImageOnly
                                    )
                                )
                            } else {
                                // The picker opens only if read permission is already granted.
                                // Otherwise the permission is requested and nothing else happens,
                                // so the user has to tap again after granting it.
                                requestLegacyPermissions(context) {
                                    legacyPickerLauncher.launch("image/*")
                                }
                            }
                        },
                        modifier = Modifier
                            .height(150.dp)
                            .width(150.dp),
                        shape = RoundedCornerShape(30),
                        colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.otherButtonColor))
                    ) {
                        Icon(imageVector = Icons.Filled.Add, contentDescription = null)
                    }
                } else {
                    // Reached only when gvm.groupImage is non-null, which is what the !! below
                    // depends on.
                    Box(modifier = Modifier) {
                        // Decode the picked image into a bitmap for the preview
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                            state.value = MediaStore.Images.Media.getBitmap(context.contentResolver, gvm.groupImage)
                        } else {
                            val source = ImageDecoder.createSource(context.contentResolver, gvm.groupImage!!)
                            state.value = ImageDecoder.decodeBitmap(source)
                        }
                        if (state.value != null) {
                            state.value!!.let { bitmap ->
                                Image(
                                    bitmap = bitmap.asImageBitmap(),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(200.dp)
                                        .clip(RoundedCornerShape(10.dp)),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        }
                        Box(modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 10.dp, end = 10.dp)) {
                            Icon(
                                painter = painterResource(id = R.drawable.cancel),
                                contentDescription = "Delete",
                                modifier = Modifier
                                    .size(ButtonDefaults.IconSize)
                                    .clickable {
                                        // Clearing the Uri switches this Box back to the add
                                        // button on the next recomposition.
                                        gvm.groupImage = null
                                    },
                                tint = Color.Red
                            )
                        }

                    }

                }
                // groupImageEditMode is a separate model loaded by Coil's AsyncImage. It is drawn
                // in the same Box after the picker content, so when both are set it lies on top of
                // the local preview or button.
                gvm.groupImageEditMode?.let {
                    AsyncImage(
                        model = it,
                        contentDescription = null,
                        modifier = Modifier
                            .size(200.dp)
                            .clip(RoundedCornerShape(10.dp)),
                        contentScale = ContentScale.Crop
                    )
                    Box(modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 10.dp, end = 10.dp)) {
                        Icon(
                            painter = painterResource(id = R.drawable.cancel),
                            contentDescription = "Delete",
                            modifier = Modifier
                                .size(ButtonDefaults.IconSize)
                                .clickable {
                                    // Removes only this image. The add button beneath is visible
                                    // only if groupImage is also null.
                                    gvm.groupImageEditMode = null
                                },
                            tint = Color.Red
                        )
                    }
                }
            }
        }
    }
}

/**
 * Does nothing from API 30 up, neither requesting permission nor calling onGranted. The caller
 * only invokes it below that level. When the request is made, context must be an Activity, because
 * the cast throws otherwise. 101 is the request code passed to requestPermissions.
 */
private fun requestLegacyPermissions(context: Context, onGranted: () -> Unit) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                context as Activity,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                101
            )
        } else {
            onGranted()
        }
    }
}

/**
 * Binds the name field to gvm.groupName and the description area to gvm.groupDescription, writing
 * on every change. The confirm icon's enabled check and tint read groupName directly, so they
 * react as the user types.
 */
@Composable
fun NameAndDescriptionGroup(gvm: GroupViewModel) {
    Column(modifier = Modifier.padding(start = 20.dp, end = 20.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(20.dp)) {
        // A single-line name field with sentence capitalisation and autocorrect turned off.
        OutlinedTextField(
            value = gvm.groupName,
            onValueChange = { gvm.groupName = it },
            modifier = Modifier
                .wrapContentHeight()
                .padding(10.dp),
            readOnly = false,
            textStyle = TextStyle(color = colorResource(id = R.color.textColor)),
            label = { Text(text = stringResource(id = R.string.group)) },
            isError = false,
            keyboardOptions = KeyboardOptions.Default.copy(
                capitalization = KeyboardCapitalization.Sentences,
                autoCorrectEnabled = false,
                keyboardType = KeyboardType.Text
            ),
            singleLine = true,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                focusedBorderColor = colorResource(id = R.color.textColor),
                unfocusedBorderColor = colorResource(id = R.color.textColor),
            )
        )

        Text(
            text = stringResource(id = R.string.place_description),
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.textColor),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = colorResource(id = R.color.textColor),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Default
            )
        )
        TextAreaDescriptionPlace(gvm.groupDescription, onTextChanged = {
            gvm.groupDescription = it
        })
    }
}

/**
 * Renders one radio row per EventStatus constant. A row is selected when its constant equals
 * gvm.groupStatus, and tapping it writes that constant back.
 */
@Composable
fun TypeGroup(gvm: GroupViewModel) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(20.dp)) {
        Text(text =  stringResource(id = R.string.group), style = TextStyle(
            color = colorResource(id = R.color.textColor),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Default
        ))
        // Rows appear in the enum's declaration order.
        EventStatus.values().toList().forEach { status ->
            Row(Modifier.fillMaxWidth().padding(horizontal = 40.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                RadioButton(
                    selected = gvm.groupStatus == status,
                    onClick = { gvm.groupStatus = status },
                    colors = RadioButtonDefaults.colors(selectedColor = colorResource(R.color.colorPrimary), unselectedColor = Color.Gray)
                )
                // Only public_, private_ and restricted get title and body text. Any other
                // constant still gets a radio button but no label.
                when (status) {
                    EventStatus.public_ -> {
                        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                            Text(
                                text = stringResource(id = R.string.public_event_group),
                                modifier = Modifier.padding(start = 8.dp),
                                style = TextStyle(color = colorResource(id = R.color.textColor), fontSize = 16.sp, fontWeight = FontWeight.Bold)
                            )
                            Text(
                                text = stringResource(id = R.string.public_body),
                                modifier = Modifier.padding(start = 8.dp),
                                style = TextStyle(color = colorResource(id = R.color.textColor), fontSize = 16.sp)
                            )
                        }
                    }
                    EventStatus.private_ -> {
                        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                            Text(
                                text = stringResource(id = R.string.private_event_group),
                                modifier = Modifier.padding(start = 8.dp),
                                style = TextStyle(color = colorResource(id = R.color.textColor), fontSize = 16.sp, fontWeight = FontWeight.Bold)
                            )
                            Text(
                                text = stringResource(id = R.string.private_body),
                                modifier = Modifier.padding(start = 8.dp),
                                style = TextStyle(color = colorResource(id = R.color.textColor), fontSize = 16.sp)
                            )
                        }
                    }
                    EventStatus.restricted -> {
                        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                            Text(
                                text = stringResource(id = R.string.restricted),
                                modifier = Modifier.padding(start = 8.dp),
                                style = TextStyle(color = colorResource(id = R.color.textColor), fontSize = 16.sp, fontWeight = FontWeight.Bold)
                            )
                            Text(
                                text = stringResource(id = R.string.restricted_body),
                                modifier = Modifier.padding(start = 8.dp),
                                style = TextStyle(color = colorResource(id = R.color.textColor), fontSize = 16.sp)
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
 * Lays out a three-column grid with one cell per tick state. Cell i takes its icon and name from
 * Utils.countryCodes[i] and its selected flag from languages[i]. Tapping a cell flips its state,
 * so a cell showing false becomes true and recomposes as selected.
 */
@Composable
fun spokenLang(languages: ArrayList<MutableState<Boolean>>) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(20.dp)) {
        Text(text =  stringResource(id = R.string.languages), style = TextStyle(
            color = colorResource(id = R.color.textColor),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Default
        ))
        // The cell count comes from languages, but the labels index countryCodes. So languages
        // must not be longer than countryCodes, or the lookup throws IndexOutOfBoundsException.
        Utils.NonlazyGrid(columns = 3, languages.size, modifier = Modifier.padding(10.dp)) { index ->
            ItemNonLazy(icon = Utils.getLanguageIcon(LocalContext.current, Utils.countryCodes[index]),
                title = Utils.getLanguageName(LocalContext.current, Utils.countryCodes[index]),
                selected = languages[index].value,
                onClick = { languages[index].value = !languages[index].value })
        }
    }
}
