/*
 * Lets the signed-in user edit a profile's photos, description, interest flags and spoken-language
 * flags, then submit them through the ProfilViewModel. EditProfilView seeds Compose state from
 * pvm.me and hands those same MutableState objects to the section composables, so typing in
 * Description and toggles in InterestEdit and SpokenLang write straight into the state that
 * saveAndExit later reads. Photos take a separate path: AddPic picks an image, opens a stream on
 * it and uploads it at once through pvm.sendPhoto, apart from the save icon. Both photo grids
 * share one layout rule: maxPhotos image cells followed by a single add-button cell.
 */
package com.cyranex.socialblank.view.Profil

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import coil.compose.AsyncImage
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.controller.MessageBox
import com.cyranex.socialblank.model.Picture
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.ItemNonLazy
import com.cyranex.socialblank.viewmodel.ProfilViewModel
import java.io.InputStream

/**
 * Root of the edit screen. All state comes from pvm.me when this first composes, and remember has
 * no key, so a later change to pvm.me does not reseed fields that are already remembered.
 */
@Composable
fun EditProfilView(pvm: ProfilViewModel) {
    // When me is null, no interest or language flags are created, the description starts empty and
    // the photo section falls back to its default cells.
    val utest: User? = pvm.me
    val context = LocalContext.current

    val errorMessage = remember { mutableStateOf("") }
    // The list object is rebuilt on every recomposition, but each element is a remembered state,
    // so earlier toggles survive. Each remember inside the loop is matched by call position, so
    // the category count must stay the same between recompositions for each flag to keep its own
    // state.
    val interests = arrayListOf<MutableState<Boolean>>()
    if (utest?.category != null) {
        for (c in utest.category!!) {
            interests.add(remember { mutableStateOf(c) })
        }
    }
    val descriptionState = remember {
        mutableStateOf(if (utest?.description != null) utest.description!! else "") }
    // Same pattern as interests: one remembered flag per entry of spoken_languages, in stored
    // order. SpokenLang maps these flags onto Utils.countryCodes by index.
    val spoken_lang = arrayListOf<MutableState<Boolean>>()
    if (utest?.spoken_languages != null) {
        for (c in utest.spoken_languages!!) {
            spoken_lang.add(remember { mutableStateOf(c) })
        }
    }
    val photolist = remember { mutableStateOf(utest?.photos?.toMutableList()) }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(horizontalAlignment = Alignment.Start) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(80.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Row(modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically) {
                    // Guards the back icon so repeated taps call MainNav.goBack only once. The
                    // flag is remembered with this row and is never reset here.
                    val hasClicked = remember { mutableStateOf(false) }
                    Icon(
                        painter = painterResource(id = R.drawable.arrow_back),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(15.dp)
                            .size(ButtonDefaults.IconSize * 2)
                            .clickable {
                                if (!hasClicked.value) {
                                    hasClicked.value = true
                                    MainNav.goBack()
                                }
                            },
                        tint = colorResource(id = R.color.colorPrimary)
                    )
                    Text(stringResource(id = R.string.edit_nav_title), fontSize = 15.sp, fontWeight
                    = FontWeight.Bold, color = colorResource(id = R.color.textColor))
                    Icon(painter = painterResource(id = R.drawable.check_circle),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(15.dp)
                            .size(ButtonDefaults.IconSize * 2)
                            .clickable {
                                // Passes the live state lists, not snapshots, so saveAndExit sees
                                // every toggle made up to the moment of the tap.
                                saveAndExit(context, pvm, descriptionState.value, interests, spoken_lang)
                            },
                        tint = colorResource(id = R.color.colorPrimary))
                }
            }
            // Description, InterestEdit and SpokenLang keep their state in objects owned by
            // EditProfilView, so scrolling them out of view does not lose edits. AddPic remembers
            // its photo list inside its own item.
            LazyColumn(modifier = Modifier
                .fillMaxSize()
                .padding(10.dp),
                verticalArrangement = Arrangement.spacedBy(5.dp)) {
                // Passes false as the private flag, so photos added from this screen are sent to
                // sendPhoto as non-private.
                item { AddPic(pvm, utest, false) }
                item { Description(descriptionState) }
                item { InterestEdit(interests) }
                item { SpokenLang(spoken_lang) }
            }
        }

        if (errorMessage.value != "") {
            MessageBox(errorMessage.value) { errorMessage.value = "" }
        }
    }
}

/**
 * Copies the current flag values into Boolean arrays and passes them with the description to
 * pvm.updateUser. The success callback is empty, so the screen stays open after a save. A failure
 * shows a long toast with the error_alert_block text.
 */
fun saveAndExit(context: Context,
                pvm: ProfilViewModel,
                description: String,
                interests: ArrayList<MutableState<Boolean>>,
                languages: ArrayList<MutableState<Boolean>>) {

    // Array positions follow list order, so index 0 is the first category entry of the user
    // object.
    val bt = interests.map { it.value }.toTypedArray()
    val bl = languages.map { it.value }.toTypedArray()
    pvm.updateUser(bt, description, bl,
        {},
        {
            Toast.makeText(context, context.getString(R.string.error_alert_block), Toast.LENGTH_LONG).show()
        })

}

/**
 * Variant of AddPic built on the generic GetContent picker. The add button's click handler comes
 * from RequestPickerPermission, which receives the launcher. When the user is null, every image
 * cell shows a placeholder.
 */
@Composable
fun AddPicBAK(pvm: ProfilViewModel, me: User?, private: Boolean) {
    val imageUri = remember {
        mutableStateOf<Uri?>(null)
    }
    val currentContext = LocalContext.current

    val errorMessage = remember {
        mutableStateOf("")
    }
    val photoslist = remember {
        mutableStateOf<MutableList<Picture?>?>(me?.photos?.toMutableList())
    }
    // Number of image cells in the grid: the current photo count, or 5 when the user has no photo
    // list. Example: three photos give maxPhotos 3, so the grid has four cells; indices 0 to 2
    // show photos and index 3 is the add button.
    val maxPhotos = remember {
        mutableStateOf(photoslist.value?.size?:5)
    }

    val imageLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        uri?.let {
            imageUri.value = it
            // The new photo's slot is the current list size, so an empty or missing list yields
            // index 0. The check index == 0 tells sendPhoto that this is the first picture.
            val index = photoslist.value?.size ?: 0

            try {
                val contentResolver: ContentResolver = currentContext.contentResolver
                // imageUri was assigned two lines above, so the !! cannot fail here.
                // openInputStream can still throw for an unreadable URI; the catch turns that into
                // a log entry and a toast.
                val inputstream: InputStream? = contentResolver.openInputStream(imageUri.value!!)
                if (inputstream != null) {
                    // The stream and slot index go to the view model with a result handler built
                    // around photoslist and maxPhotos. The failure lambda sets errorMessage, which
                    // makes the MessageBox below appear.
                    pvm.sendPhoto(currentContext, imageUri.value,inputstream,
                        index == 0,
                        private,
                        BakPickerResultHandler(index, photoslist, maxPhotos),
                        { errorMessage.value = "Error sending picture" })
                } else {
                    // A null stream gets only a generic toast; nothing is uploaded and the state
                    // stays unchanged.
                    Toast.makeText(currentContext, "Error", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Log.e(TAG, e.message ?: "Exception sending picture")
                Toast.makeText(currentContext, "Error ${e.message}", Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    Box {
            Column(modifier = Modifier.fillMaxWidth()) {
                // itemCount is maxPhotos + 1 because the last cell, where i equals maxPhotos, is
                // always the add button.
                Utils.NonlazyGrid(columns = 3, itemCount = maxPhotos.value + 1) { i ->
                    if (i == maxPhotos.value) {
                        val mod1 = Modifier
                            .width(120.dp)
                            .aspectRatio(1f)
                            .padding(5.dp)
                            .clip(RoundedCornerShape(10.dp))
                        val buttonColors = ButtonDefaults.buttonColors(backgroundColor = Color.LightGray)
                        Button(
                            onClick = RequestPickerPermission(pvm, imageLauncher),
                            modifier = mod1,
                            colors = buttonColors
                        ) {
                            addPicButtonContent()
                        }
                    } else if (me == null) {
                        // With no user, every photo cell shows the bundled placeholder instead of
                        // loading a URL.
                        Image(
                            painter = painterResource(id = R.drawable.placeholder),
                            contentDescription = "",
                            modifier = Modifier
                                .width(120.dp)
                                .aspectRatio(1f)
                                .padding(5.dp)
                                .clip(RoundedCornerShape(10.dp)),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        // When photoslist is null, get is skipped and per is null, so AsyncImage
                        // receives a null model.
                        val per: Picture? = photoslist.value?.get(i)
                        Box {
                            AsyncImage(
                                model = per?.url,
                                contentDescription = null,
                                modifier = Modifier
                                    .width(120.dp)
                                    .aspectRatio(1f)
                                    .padding(5.dp)
                                    .clip(RoundedCornerShape(10.dp)),
                                contentScale = ContentScale.Crop
                            )

                            Box(
                                Modifier
                                    .align(Alignment.TopEnd)
                                    .padding(top = 10.dp, end = 10.dp)
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.cancel),
                                    contentDescription = "Delete",
                                    modifier = Modifier
                                        .size(ButtonDefaults.IconSize)
                                        .clickable {
                                            // DeletePictureActionBak returns a function. The
                                            // trailing () runs it at once with the tapped picture,
                                            // its index, the shared list and the counter.
                                            DeletePictureActionBak(
                                                pvm, per, i, photoslist, maxPhotos, currentContext
                                            )()
                                        },
                                    tint = Color.Red
                                )
                            }
                        }
                    }
                }
            }
        // errorMessage is set only by the upload failure callback. Dismissing the box clears it
        // back to empty, which hides it.
        if (errorMessage.value != "") {
            MessageBox(errorMessage.value) {errorMessage.value = ""}
        }
    }
}

/**
 * Photo grid used by EditProfilView. Picking an image uploads it at once through pvm.sendPhoto,
 * and the delete icons act on the remembered photoslist. The counter maxPhotos decides how many
 * image cells come before the add button.
 */
@Composable
fun AddPic(pvm: ProfilViewModel, me: User?, isPrivate: Boolean) {
    val imageUri = remember {
        mutableStateOf<Uri?>(null)
    }

    val currentContext = LocalContext.current

    val errorMessage = remember {
        mutableStateOf("")
    }
    val photoslist = remember {
        mutableStateOf<MutableList<Picture?>?>(me?.photos?.toMutableList())
    }
    // Example: with no photo list there are 5 cells whose pictures resolve to null, plus the add
    // button at index 5.
    val maxPhotos = remember {
        mutableStateOf(photoslist.value?.size?:5)
    }

    // Check for Android version and photo picker availability
    val isPhotoPickerSupported = remember {
        // Build.VERSION_CODES.R is API level 30, Android 11. The check is remembered without a
        // key, so it is evaluated once while this grid stays composed.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

    // The photo picker result launcher
    val photoPickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia()
    ) { uri: Uri? ->
        uri?.let {
            imageUri.value = it
            // The slot for the new photo is the list's current size; index 0 marks the upload as
            // the first picture.
            val index = photoslist.value?.size ?: 0
            try {
                val contentResolver: ContentResolver = currentContext.contentResolver
                // The !! relies on imageUri having just been set to the non-null uri.
                val inputstream: InputStream? = contentResolver.openInputStream(imageUri.value!!)
                if (inputstream != null) {
                    // Same upload path as the legacy launcher below. Only the handler type
                    // differs: PhotoPickerResultHandler here.
                    pvm.sendPhoto(
                        currentContext, imageUri.value, inputstream,
                        index == 0,
                        isPrivate,
                        PhotoPickerResultHandler(index, photoslist, maxPhotos),
                        { errorMessage.value = "Error sending picture" }
                    )
                } else {
                    Toast.makeText(currentContext, "Error", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                Log.e("AddPic", e.message ?: "Exception sending picture")
                Toast.makeText(currentContext, "Error " + "${e.message}",
                    Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    // Legacy photo picker launcher (for Android versions below 11)
    val legacyPhotoPickerLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            uri?.let {
                // Repeats the modern launcher's body, including the index rule and error handling,
                // but registers LegacyPickerResultHandler.
                imageUri.value = it
                val index = photoslist.value?.size ?: 0
                try {
                    val contentResolver: ContentResolver = currentContext.contentResolver
                    val inputstream: InputStream? = contentResolver.openInputStream(imageUri.value!!)
                    if (inputstream != null) {
                        pvm.sendPhoto(
                            currentContext, imageUri.value, inputstream,
                            index == 0,
                            isPrivate,
                            LegacyPickerResultHandler(index, photoslist, maxPhotos),
                            { errorMessage.value = "Error sending picture" }
                        )
                    } else {
                        Toast.makeText(currentContext, "Error", Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    Log.e("AddPic", e.message ?: "Exception sending picture")
                    Toast.makeText(
                        currentContext,
                        "Error " + "${e.message}",
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            }
        }

    Box {
        Column(modifier = Modifier.fillMaxWidth()) {
            Utils.NonlazyGrid(columns = 3, itemCount = maxPhotos.value + 1) { i ->
                if (i == maxPhotos.value) {
                    val mod1 = Modifier
                        .width(120.dp)
                        .aspectRatio(1f)
                        .padding(5.dp)
                        .clip(RoundedCornerShape(10.dp))
                    val buttonColors = ButtonDefaults.buttonColors(backgroundColor = Color.LightGray)
                    Button(
                        onClick = {
                            if (isPhotoPickerSupported) {
                                photoPickerLauncher.launch(PickVisualMediaRequest())
                            } else {
                                addPicRequestLegacyPermissions(currentContext) {
                                    legacyPhotoPickerLauncher.launch("image/*")
                                }
                            }
                        },
                        modifier = mod1,
                        colors = buttonColors
                    ) {
                        addPicButtonContent()
                    }
                } else {
                    // photoslist?.get(i) yields null when the list is null. With a non-null list,
                    // i must stay below its size, so maxPhotos and the list length have to move
                    // together whenever photos are added or deleted.
                    val per: Picture? = photoslist.value?.get(i)
                    Box {
                        AsyncImage(
                            model = per?.url,
                            contentDescription = null,
                            modifier = Modifier
                                .width(120.dp)
                                .aspectRatio(1f)
                                .padding(5.dp)
                                .clip(RoundedCornerShape(10.dp)),
                            contentScale = ContentScale.Crop
                        )

                        Box(
                            Modifier
                                .align(Alignment.TopEnd)
                                .padding(top = 10.dp, end = 10.dp)
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.cancel),
                                contentDescription = "Delete",
                                modifier = Modifier
                                    .size(ButtonDefaults.IconSize)
                                    .clickable {
                                        // DeletePictureAction builds the delete operation from the
                                        // tapped picture, its grid index and the shared state. The
                                        // extra () invokes it immediately.
                                        DeletePictureAction(pvm, per, i, photoslist, maxPhotos, currentContext)()
                                    },
                                tint = Color.Red
                            )
                        }
                    }
                }
            }
        }
        // Shown only after a failed upload sets the message; the dismiss lambda empties it again.
        if (errorMessage.value.isNotEmpty()) {
            MessageBox(errorMessage.value) { errorMessage.value = "" }
        }
    }
}

/**
 * Text field bound to a caller-owned MutableState. Each keystroke writes the new text back, so
 * descriptionState in EditProfilView always holds what is on screen.
 */
@Composable
fun Description(text : MutableState<String>) {
    val description = text.value
    // maxLines 30 limits how many lines the field shows, not how much text it accepts.
    val op = KeyboardOptions.Default.copy(capitalization = KeyboardCapitalization.Sentences,
        autoCorrectEnabled = true,
        keyboardType = KeyboardType.Text)
    OutlinedTextField(
        value = description,
        onValueChange = {text.value = it},
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(16.dp),
        textStyle = TextStyle(color = colorResource(R.color.textColor)),
        label = { Text("Description") },
        keyboardOptions = op,
        maxLines = 30,
        colors = TextFieldDefaults.outlinedTextFieldColors(focusedBorderColor = colorResource(id =
        R.color.textColor),
            unfocusedBorderColor = colorResource(id = R.color.textColor))
    )
}

/**
 * Grid of toggleable language tiles, three per row. Tile idx reads its icon and name from
 * Utils.countryCodes[idx], so the flag list must follow the same order as countryCodes and be no
 * longer than it.
 */
@Composable
fun SpokenLang(languages : ArrayList<MutableState<Boolean>>) {
    Column(modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally) {

        Row(modifier = Modifier
            .padding(start = 20.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.Top) {
            Text(text = stringResource(id = R.string.languages),
                fontWeight = FontWeight.Bold,
                color = colorResource(id = R.color.textColor))
        }

        Utils.NonlazyGrid(3, languages.size, modifier = Modifier.padding(10.dp)) {
            idx ->
            val icon = Utils.getLanguageIcon(LocalContext.current, Utils.countryCodes[idx])
            val title = Utils.getLanguageName(LocalContext.current, Utils.countryCodes[idx])
            // Tapping flips the flag in place. Because the state object is shared with
            // EditProfilView, the change reaches saveAndExit without any callback.
            ItemNonLazy(icon, title, languages[idx].value, {
                languages[idx].value = !languages[idx].value})
        }
    }
}

/**
 * Grid of toggleable interest tiles, three per row, writing directly into the shared flag list.
 */
@Composable
fun InterestEdit(interests: ArrayList<MutableState<Boolean>>)
{
    Column(modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally) {

        Row(modifier = Modifier
            .padding(start = 20.dp)
            .fillMaxWidth(),
            verticalAlignment = Alignment.Top) {
            Text(text = stringResource(id = R.string.interest_title),
                fontWeight = FontWeight.Bold,
                color = colorResource(id = R.color.textColor))
        }

        Utils.NonlazyGrid(3, interests.size, modifier = Modifier.padding(10.dp)) {
                idx ->
            val icon = Utils.getInterestIcon(LocalContext.current, idx+1)
            // Interest ids start at 1 while list positions start at 0, hence idx+1: the first
            // flag, at idx 0, shows interest 1.
            val title = Utils.getInterestName(idx+1)
            ItemNonLazy(icon, title, interests[idx].value, {
                interests[idx].value = !interests[idx].value}, 0)
        }
    }
}

/**
 * Renders the screen with a freshly constructed ProfilViewModel, so what appears depends on that
 * model's initial me.
 */
@Preview
@Composable
fun EditProfilPreview() {
    EditProfilView(pvm = ProfilViewModel())
}
