/*
 * Builds the registration step where a user picks a pseudo: a scrolling header with a status
 * message and a text field drawn over a background image, and two buttons pinned to the bottom.
 * PseudoView creates two remembered states, the typed name and its check status, and passes both
 * to PseudoTextField, which updates them on every keystroke. checkUsernameAvaible tests the name
 * against a local pattern and only then hands the name and the status state to
 * Utils.checkUsernameAvailable. The next button stays disabled until the status reads available;
 * on click it copies the name into NewUser and navigates to the email step.
 */
package com.cyranex.socialblank.view.registration

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.text.input.KeyboardCapitalization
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
fun PseudoView(model: LoginViewModel?){
    // Seeded from NewUser.username, so coming back to this screen shows the name that the next
    // button saved.
    val username = remember{ mutableStateOf(NewUser.username)}
    // The status always starts at notCheck and only changes when the field is edited, so a
    // prefilled name still leaves the next button disabled until the user types.
    val statusUsername = remember {mutableStateOf(fieldsStatus.notCheck)}

    Box(contentAlignment = Alignment.TopStart) {
        //Background image
        Image(
            painter = painterResource(id = R.drawable.pic_background),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxSize()
        )

        // The header sits in a single lazy item so it can scroll when the keyboard takes space;
        // the button column declared after it is drawn on top inside the Box.
        LazyColumn(){
            item {
                //Viewbis top
                val labelbase = LocalContext.current.resources.getString(R.string.choise_pseudo)

                val labelAccepted = LocalContext.current.resources.getString(R.string.pseudo_exist)
                val labelRefused = LocalContext.current.resources.getString(R.string.pseudo_not_exist)
                val labelError = LocalContext.current.resources.getString(R.string.pseudo_pattern)

                // With no else branch, this when only compiles while its cases cover every
                // fieldsStatus value. A new status needs a label here and a colour below. A check
                // still running reads as the base label, a taken name as refused.
                val labelWarning = when(statusUsername.value) {
                    fieldsStatus.notCheck, fieldsStatus.load -> labelbase
                    fieldsStatus.available -> labelAccepted
                    fieldsStatus.refused, fieldsStatus.notAvailable -> labelRefused
                    fieldsStatus.error -> labelError
                }
                // The colours follow the same grouping as the labels; error and refused are both
                // red, so only the label text tells them apart.
                val textColorWarning = when(statusUsername.value) {
                    fieldsStatus.notCheck, fieldsStatus.load -> colorResource(id = R.color.textColor)
                    fieldsStatus.available -> colorResource(id = R.color.green)
                    fieldsStatus.refused, fieldsStatus.notAvailable -> colorResource(id = R.color.red)
                    fieldsStatus.error -> colorResource(id = R.color.red)
                }

                Spacer(modifier = Modifier.height(120.dp))

                RegistrationTitle()

                Spacer(modifier = Modifier.height(20.dp))

                //Viwbis PostTop
                LWarningText(text =  labelWarning, color = textColorWarning)

                Spacer(modifier = Modifier.height(20.dp))

                //PseudoTextField
                PseudoTextField(model, username, statusUsername)
            }
        }

        // fillMaxSize with a bottom arrangement pushes both buttons to the foot of the screen,
        // 20dp above the edge, however tall the header is.
        Column (modifier = Modifier
            .align(Alignment.BottomCenter)
            .fillMaxSize()
            .padding(bottom = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Bottom) {

            // Keyed on the username state object, which is itself remembered, so the lambda is
            // built once; it reads username.value when clicked, so it still saves the latest text.
            val onNextClick = remember(username) {
                {
                    // Writing into NewUser before navigating carries the name to the later
                    // registration steps and reseeds this field if the user returns.
                    NewUser.username = username.value
                    MainNav.navigate("reg_email")
                }
            }

            val signInClick = {
                MainNav.navigate("sign_in")
            }

            //Button next
            LButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.bnt_next),
                onClick = onNextClick,
                enabled = (statusUsername.value == fieldsStatus.available))

            Spacer(modifier = Modifier.height(20.dp))

            //Button existing account
            LButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.already_account),
                onClick = signInClick,
                fontSize = 15.sp)
        }
    }
}

@Composable
fun PseudoTextField(lvm: LoginViewModel?, login: MutableState<String>, statusUsername: MutableState<fieldsStatus>){

    // The check gets newValue directly instead of reading login, so it tests the new text even
    // though the state is updated only on the next line.
    val onUsernameChanged = { newValue: String ->
        checkUsernameAvaible(lvm, newValue, statusUsername)
        login.value = newValue
    }

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
            // The same 30 percent rounded shape is used for the border and the clip, so the
            // background fill stays inside the rounded outline. The field shows its error state
            // only for the error status; a name that fails the local pattern sets notCheck, so it
            // does not turn the field red.
            OutlinedTextField(
                shape = RoundedCornerShape(30),
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(30))
                    .background(color = colorResource(id = R.color.backTextField)),
                value = login.value,
                onValueChange = onUsernameChanged,
                placeholder = { Text(text = "Pseudo") },
                keyboardOptions = KeyboardOptions.Default.copy(
                    capitalization = KeyboardCapitalization.Sentences,
                    autoCorrectEnabled = true,
                    keyboardType = KeyboardType.Text),
                singleLine = true,
                isError = statusUsername.value == fieldsStatus.error,
                trailingIcon = {
                    Icon(
                        painter = painterResource(
                            id = if (statusUsername.value == fieldsStatus.available) R.drawable.check_circle else R.drawable.cancel
                        ),
                        contentDescription = "Check icon pseudo",
                        tint = if (statusUsername.value == fieldsStatus.available) colorResource(id = R.color.green) else colorResource(id = R.color.textColor),
                    )
                },
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = colorResource(R.color.textColor),
                    cursorColor = colorResource(R.color.textColor),
                    focusedBorderColor = colorResource(R.color.colorPrimary),
                    unfocusedBorderColor = Color.DarkGray,
                )
            )
        }
}

/**
 * Decides whether a name is worth a remote check. Anything empty or off-pattern resets the status
 * to notCheck, which also disables the next button.
 */
private fun checkUsernameAvaible(lvm: LoginViewModel?,username: String, statusUsername: MutableState<fieldsStatus>){
    if(username.isNotEmpty()){
        // Anchored at both ends, so the whole name must be 3 to 16 characters of lowercase
        // letters, digits, underscore or hyphen. For example, "Jo" becomes "jo", is only 2 long
        // and fails, while "Jean_D" becomes "jean_d" and passes.
        val regex = Regex("^[a-z0-9_-]{3,16}$")
        // Only the lowercased copy is matched, so capitals are allowed, which suits the field's
        // sentence capitalisation.
        if(regex.containsMatchIn(username.lowercase())){
            // The name is passed with its original case, not the lowercased copy used for
            // matching.
            Utils.checkUsernameAvailable(lvm, username, statusUsername)
        } else {
            statusUsername.value = fieldsStatus.notCheck
        }
    } else {
        statusUsername.value = fieldsStatus.notCheck
    }

}

/**
 * Renders with a null view model; the screen only passes the model down to the check, which runs
 * only once the field is edited.
 */
@Preview
@Composable
fun PseudoViewPreview(){
    PseudoView(null)
}
