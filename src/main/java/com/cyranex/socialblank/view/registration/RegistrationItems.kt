/*
 * Composable pieces of the registration steps: each step stacks the shared title, a hint line and
 * its own input. State lives with the caller and comes in as MutableState or plain values with
 * callbacks, so these functions read it and hand changes back. The first-picture step decodes the
 * chosen URI into a bitmap whenever the URI changes, then shows either the picture or an add icon.
 * The last functions react to saving the categories: success moves the outer navigation on,
 * failure shows a toast.
 */
package com.cyranex.socialblank.view.registration

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.DatePicker
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.controller.PickerDate
import com.cyranex.socialblank.utils.Constants.fieldsStatus
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.ItemNonLazy
import com.cyranex.socialblank.viewmodel.LoginViewModel

/** Heading shown at the top of the registration steps. */
@Composable
fun RegistrationTitle() {
    Text(
        stringResource(R.string.welcome),
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(R.color.textColor),
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
}

/** A hint under a registration field, coloured by the caller after the field's status. */
@Composable
fun LWarningText(text: String, color: Color) {
    // Full width with 20dp side padding and centred text, so long hints wrap evenly inside the
    // column's margins.
    Text(text, modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp), color = color, textAlign = TextAlign.Center)
}

/** The e-mail and its confirmation: the first is checked with the server, the second against the first. */
@Composable
fun EmailInputs(
    email: MutableState<String>,
    statusEmail: MutableState<fieldsStatus>,
    confirmEmail: MutableState<String>,
    statusConfirmEmail: MutableState<fieldsStatus>,
    model: LoginViewModel?
) {
    // Padding modifiers add up: 20dp on all sides plus 100dp more at the top gives 120dp above the
    // title.
    Column(Modifier.padding(20.dp).padding(top = 100.dp), verticalArrangement = Arrangement.spacedBy(15.dp)) {
        RegistrationTitle()
        // Only notAvailable switches to the error text in red; every other status, including an
        // unchecked or failed check, shows the rules in the normal colour.
        LWarningText(
            stringResource(if (statusEmail.value == fieldsStatus.notAvailable) R.string.error_email else R.string.email_rules),
            if (statusEmail.value == fieldsStatus.notAvailable) colorResource(R.color.red) else colorResource(R.color.textColor)
        )
        // The two fields use one text-field composable and differ only in value, placeholder, the
        // handler built for them, status and the trailing description string.
        EmailTextField(email, R.string.email_placeholder, EmailAvailabilityCheck(model, statusEmail, email), statusEmail, "Check icon email")
        // The confirmation's handler is given the first e-mail too, so its status depends on both
        // values.
        EmailTextField(confirmEmail, R.string.confirm_email_placeholder, EmailStatusUpdate(email, statusConfirmEmail, confirmEmail), statusConfirmEmail, "Check icon confirm email")
    }
}

/** Title, explanation and the date picker of one partner's birth date. */
@Composable
fun BirthDatePicker(value: PickerDate, minAge: Int, isSecond: Boolean, onChange: (PickerDate) -> Unit) {
    Column(Modifier.padding(20.dp).padding(top = 80.dp), verticalArrangement = Arrangement.spacedBy(15.dp)) {
        RegistrationTitle()
        LWarningText(stringResource(if (isSecond) R.string.birth_date_text_sec else R.string.birth_date_text), colorResource(R.color.textColor))
        // The shown date comes from the caller and changes go back through onChange; minAge is
        // handed on as the picker's minYears.
        DatePicker(Modifier.fillMaxWidth(), value, onValueChange = onChange, minYears = minAge)
        LWarningText(stringResource(R.string.birth_date_limit), colorResource(R.color.subtextColor))
    }
}

/** The genders the server lists, one selectable row each; a tap reports the gender's name. */
@Composable
fun GenderItem(selected: Int, onSelect: (String) -> Unit) {
    val context = LocalContext.current
    Column(Modifier.padding(20.dp).padding(top = 80.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        RegistrationTitle()
        LWarningText(stringResource(R.string.body_gender), colorResource(R.color.textColor))
        // Rows follow the order of Utils.genders; a row is marked when its id equals selected, so
        // with selected 2 only the row whose id is 2 is marked, and a value matching no id marks
        // none.
        Utils.genders.forEach { gender ->
            val name = Utils.getGenderName(gender.id)
            // onSelect receives the display name from getGenderName, not the id, so the caller
            // works with names.
            ItemNonLazy(Utils.getGenderIcon(context, gender.id), name, gender.id == selected, { onSelect(name) })
        }
    }
}

/** The first profile picture: a tap picks one, the cross clears it. */
@Composable
fun FirstPicViewItem(
    imageUri: MutableState<Uri?>,
    isPhotoPickerSupported: Boolean,
    photoPickerLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    launcher: ManagedActivityResultLauncher<String, Uri?>,
    context: Context,
    bitmap: MutableState<Bitmap?>
) {
    // Keyed on the URI: each new value, including null after clearing, restarts the effect and
    // recomputes the bitmap.
    LaunchedEffect(imageUri.value) {
        // Null comes back when there is no URI, when the resolver gives no stream, when opening or
        // reading throws (caught by runCatching) or when the data cannot be decoded; the box then
        // shows the add icon.
        bitmap.value = imageUri.value?.let { uri ->
            runCatching { context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }.getOrNull()
        }
    }
    Column(
        Modifier.fillMaxWidth().padding(20.dp).padding(top = 80.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(15.dp)
    ) {
        Text(stringResource(R.string.firstpic_title), color = colorResource(R.color.textColor), fontSize = 20.sp, fontWeight = FontWeight.Bold)
        LWarningText(stringResource(R.string.firstpic_body), colorResource(R.color.textColor))
        // Clipping comes before clickable so the touch feedback keeps the rounded corners;
        // PickImageAction decides which launcher a tap uses.
        Box(Modifier.size(200.dp).clip(RoundedCornerShape(20.dp)).clickable(onClick = PickImageAction(isPhotoPickerSupported, photoPickerLauncher, launcher, context))) {
            // Copied to a local so the null check smart-casts; the state's value property cannot
            // be smart-cast.
            val picked = bitmap.value
            if (picked != null)
                Image(picked.asImageBitmap(), "first picture", Modifier.size(200.dp), contentScale = ContentScale.Crop)
            else
                Icon(painterResource(R.drawable.add_photo), "add picture", Modifier.size(200.dp), tint = colorResource(R.color.colorPrimary))
        }
        // The cross depends on the URI, not the bitmap, so a picture that failed to decode still
        // shows the cross beside the add icon and can be cleared.
        if (imageUri.value != null)
            Icon(painterResource(R.drawable.cancel), "clear picture", Modifier.size(40.dp).clickable(onClick = ClearImageAction(bitmap, imageUri)), tint = colorResource(R.color.textColor))
    }
}

/** What FirstPicView does when the upload fails: the user stays on the step and may retry or skip. */
fun sendPhotoFailure(context: Context): () -> Unit = {
    Toast.makeText(context, "An error occurred, please retry.", Toast.LENGTH_LONG).show()
}

/** The categories were saved: on to the description step. */
fun CategoryUpdateSucceeded() {
    // MainNav.navigate holds the outer graph's controller, so this leaves the registration step
    // rather than switching a tab.
    MainNav.navigate("reg_description")
}

/**
 * Only a long toast: nothing navigates, so the user stays on the categories step and can try
 * again.
 */
fun CategoryUpdateFailed(context: Context) {
    Toast.makeText(context, "An error occurred, please retry.", Toast.LENGTH_LONG).show()
}
