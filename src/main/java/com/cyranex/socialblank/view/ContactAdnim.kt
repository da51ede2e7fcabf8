/*
 * Shows a form where the user types a message title and body and sends both through the profile
 * view model, then leaves the screen. The two texts are held in remembered Compose state and fed
 * back into the fields on each recomposition. The send button stays disabled until both texts are
 * non-empty, and the send result is reported only by a toast. A separate back arrow also navigates
 * back, and a remembered flag lets it do so only once.
 */
package com.cyranex.socialblank.view

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.controller.TextArea
import com.cyranex.socialblank.viewmodel.ProfilViewModel

@Composable
fun ContactAdnimView(model: ProfilViewModel?) {
    // Kept with remember, so the typed text survives recomposition but is lost when the composable
    // leaves composition.
    var title by remember { mutableStateOf("") }
    var msg by remember { mutableStateOf("") }
    val context = LocalContext.current

    Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
        Column(Modifier.padding(horizontal = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(30.dp)) {
            Text(text = stringResource(R.string.contact_admin),
                color = colorResource(R.color.textColor),
                style = TextStyle(fontFamily = FontFamily.Default, fontWeight = FontWeight.Bold, fontSize = 20.sp))

            // Single-line field with sentence capitalisation and autocorrect off, and the same
            // border colour whether focused or not.
            OutlinedTextField(value = title, onValueChange = { title = it },
                Modifier
                    .wrapContentHeight()
                    .padding(10.dp),
                textStyle = TextStyle(color = colorResource(R.color.textColor)),
                label = {
                    Text(
                        text = stringResource(R.string.msg_title)
                    )
                },
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences,
                    autoCorrect = false, keyboardType = KeyboardType.Text),
                singleLine = true,
                colors = TextFieldDefaults.outlinedTextFieldColors(focusedBorderColor = colorResource(R.color.textColor),
                    unfocusedBorderColor = colorResource(R.color.textColor)))

            TextArea(text = msg, onTextChanged = { msg = it })

            // Enabled only when both texts are non-empty: title "Hi" with an empty body leaves it
            // disabled. goBack runs right after setContact returns, without waiting for either
            // callback, so the toast uses the context captured here. If model is null, nothing is
            // sent but the screen still goes back.
            LButton(text = stringResource(R.string.send), onClick = {
                model?.setContact(title, msg,
                    success = {Toast.makeText(context, "Msg send success", Toast.LENGTH_LONG).show()},
                    error = {Toast.makeText(context, "Msg send error", Toast.LENGTH_LONG).show()})
                MainNav.goBack()}, enabled = title.isNotEmpty() && msg.isNotEmpty())
        }
    }

    // Once set, this flag ignores further taps, so quick repeated taps call goBack only once.
    var hasClicked by remember { mutableStateOf(false) }

    // Emitted after the Column into the caller's layout, so where the arrow appears depends on
    // that parent.
    Box() {
        Icon(
            painter = painterResource(id = R.drawable.arrow_back),
            contentDescription = "",
            modifier = Modifier
                .padding(15.dp)
                .size(ButtonDefaults.IconSize * 2)
                .clickable {
                    // The flag is never reset here, so the arrow works once per composition of
                    // this screen.
                    if (!hasClicked) {
                        hasClicked = true
                        MainNav.goBack()
                    }
                },
            tint = colorResource(id = R.color.colorPrimary)
        )
    }
}
