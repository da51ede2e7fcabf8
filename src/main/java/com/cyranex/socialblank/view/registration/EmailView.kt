/*
 * Builds the registration step that holds an email address and a confirmation, and moves on to the
 * gender step. EmailView keeps four pieces of state: the two texts and a status for each. It hands
 * them to EmailInputs and enables Next only when both statuses are available. checkEmailAvaible
 * screens a typed address with a pattern before passing it and its status holder to
 * Utils.checkEmailAvailable. EmailTextField renders one field whose error flag and trailing icon
 * follow that status, and the address is written to NewUser.email only when Next is pressed.
 */
package com.cyranex.socialblank.view.registration

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.NewUser
import com.cyranex.socialblank.utils.Constants.fieldsStatus
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.LButton
import com.cyranex.socialblank.viewmodel.LoginViewModel

@Composable
fun EmailView(model: LoginViewModel?) {
    // Starts from NewUser.email, so returning to this step shows the address saved earlier. The
    // confirmation always starts empty and both statuses start as notCheck, which keeps Next
    // disabled until each status becomes available.
    val email = remember { mutableStateOf(NewUser.email) }
    val confirmEmail = remember { mutableStateOf("") }
    val statusEmail = remember { mutableStateOf(fieldsStatus.notCheck) }
    val statusConfirmEmail = remember { mutableStateOf(fieldsStatus.notCheck) }

    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id = R.drawable.pic_background),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        LazyColumn {
            item {
                EmailInputs(email, statusEmail, confirmEmail, statusConfirmEmail, model)
            }
        }

        // The last argument is the enabled flag, so notCheck, error or notAvailable on either
        // field keeps the button off.
        LButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 20.dp),
            stringResource(R.string.bnt_next),
            {
                // With a null model, as in the preview, the click does nothing: no user data is
                // written and no navigation happens.
                if (model != null) {
                    NewUser.email = email.value
                    MainNav.navigate("reg_gender")
                }

            },
            statusEmail.value == fieldsStatus.available && statusConfirmEmail.value == fieldsStatus.available
        )

        // Back icon
        var hasClicked by remember { mutableStateOf(false) }
        Icon(
            painter = painterResource(id = R.drawable.arrow_back),
            "back_old_screen",
            modifier = Modifier
                .padding(15.dp)
                .size(ButtonDefaults.IconSize * 2)
                .clickable {
                    // hasClicked is remembered and never reset here, so repeated taps before the
                    // screen leaves call goBack only once.
                    if (!hasClicked) {
                        hasClicked = true
                        MainNav.goBack()
                    }
                },
            tint = colorResource(R.color.colorPrimary)
        )
    }
}

/**
 * Sends an address on to the availability check only if it is non-empty and matches the pattern.
 * Otherwise it resets the status to notCheck, so the field shows neither the error flag nor a red
 * icon.
 */
fun checkEmailAvaible(lvm: LoginViewModel?, email: String, statusEmail: MutableState<fieldsStatus>) {
    if (email.isNotEmpty()) {
        val regex = Regex("^([a-zA-Z0-9._%-]+@[a-zA-Z0-9.-]+.[a-zA-Z]{2,6})*\$")
        if (regex.containsMatchIn(email.lowercase())) {
            // The original text, not the lowercased copy used for matching, is passed on together
            // with the status holder.
            Utils.checkEmailAvailable(lvm, email, statusEmail)
        }
        else
            statusEmail.value = fieldsStatus.notCheck
    } else {
        statusEmail.value = fieldsStatus.notCheck
    }
}

/**
 * Draws one email field whose text is read from email but whose edits go only to onTextChanged, so
 * the caller must write new text back into email or typing will not appear. placeholder is a
 * string resource id.
 */
@Composable
fun EmailTextField(
    email: MutableState<String>,
    placeholder: Int,
    onTextChanged: (String) -> Unit,
    statusEmail: MutableState<fieldsStatus>,
    contentDescription: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // isError is on only for the error status. The trailing icon is a check for available and
        // a cross otherwise, tinted green for available, red for notAvailable and the text color
        // for any other status.
        OutlinedTextField(
            value = email.value,
            onValueChange = {
                onTextChanged(it)
            },
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(30))
                .background(colorResource(R.color.backTextField)),
            placeholder = {
                Text(
                    stringResource(placeholder),
                    color = colorResource(R.color.subtextColor),
                    fontSize = 16.sp
                )
            },
            singleLine = true,
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Email,
                autoCorrectEnabled = false
            ),
            isError = statusEmail.value == fieldsStatus.error,
            shape = RoundedCornerShape(30),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = colorResource(R.color.textColor),
                cursorColor = colorResource(R.color.textColor),
                focusedBorderColor = colorResource(R.color.colorPrimary),
                unfocusedBorderColor = Color.DarkGray
            ),
            trailingIcon = {
                Icon(
                    painter = if (statusEmail.value == fieldsStatus.available) painterResource(id = R.drawable.check_circle) else painterResource(id = R.drawable.cancel),
                    contentDescription = contentDescription,
                    tint = if (statusEmail.value == fieldsStatus.available) colorResource(R.color.green)
                    else if (statusEmail.value == fieldsStatus.notAvailable) Color.Red else colorResource(
                        R.color.textColor
                    ),
                )
            }
        )
    }
}

@Preview
@Composable
fun EmailViewPreview() {
    // Passing null lets the preview render without a view model and turns the Next click into a
    // no-op.
    EmailView(null)
}
