/*
 * Renders a Compose screen where the user types a code and submits it to a LoginViewModel. The
 * entered text lives in a remembered string state inside CodeCheck and is passed down to
 * CodeTextField, which reports every edit back through onTextChanged. The send button calls
 * sendEmailAndCode with that text, and its first callback navigates to the "new_password_reset"
 * route. A back arrow drawn over the top start corner returns through MainNav and is guarded so it
 * acts once.
 */
package com.cyranex.socialblank.view.forgot_password

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.view.LButton
import com.cyranex.socialblank.viewmodel.LoginViewModel

@Composable
fun CodeCheck(model: LoginViewModel?){
    // Remembered so the typed code survives recomposition; it starts empty, which keeps the send
    // button disabled until something is typed.
    val code = remember{mutableStateOf("")}
    // Children stack in order: background image, then the form, then the back icon last, so the
    // icon sits on top and receives taps.
    Box(modifier= Modifier, contentAlignment = Alignment.TopStart){
        Image(
            painter = painterResource(id = R.drawable.pic_background),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // fillMaxHeight with a centred arrangement places the form in the vertical middle of the
        // screen, inside 20dp of padding.
        Column(
            modifier = Modifier.padding(20.0.dp).fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally){
            Column(modifier = Modifier, verticalArrangement = Arrangement.spacedBy(15.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                // labelText is empty, so the placeholder shows nothing and the semantic
                // description is the field's only accessible name.
                CodeTextField(
                    text = code.value,
                    semanticContentDescription = "Code textfield",
                    labelText = "",
                    onTextChanged = {
                        code.value = it
                    })

                // clip comes before background so the fill gets rounded corners, and padding comes
                // after it so the 15dp inset falls inside the coloured area; alpha 0.9 lets the
                // image show through slightly.
                Box(
                    modifier = Modifier.fillMaxWidth().clip(
                        RoundedCornerShape(20.dp)
                    ).background(colorResource(R.color.backTextField).copy(alpha = 0.9f)).padding(15.0.dp), contentAlignment = Alignment.TopStart) {
                    Text(text = stringResource(R.string.rule_code_forgot), color = colorResource(R.color.textColor))
                }
            }
            Spacer(modifier = Modifier.height(20.dp))
            // When model is null the click does nothing.
            LButton(text = stringResource(R.string.send), onClick = {
                if (model != null) {
                    // The first lambda passed after the code navigates forward; the second lambda
                    // is empty.
                    model.sendEmailAndCode(code.value, {
                        MainNav.navigate("new_password_reset")
                    }, {

                    })
                }

            }, enabled = code.value.isNotEmpty())
        }

        // Starts false and is never reset while this composition lives, so repeated taps after the
        // first never call goBack again.
        var hasClicked by remember { mutableStateOf(false) }

        // The icon's tap area is twice the standard button icon size, plus 15dp of padding.
        Icon(painter = painterResource(R.drawable.arrow_back), contentDescription = "",
            modifier = Modifier.padding(15.0.dp).size(ButtonDefaults.IconSize * 2).clickable {
                if (!hasClicked) {
                    hasClicked = true
                    MainNav.goBack()
                }
            },
            tint = colorResource(R.color.colorPrimary))
    }



}

/**
 * Stateless text field: it shows whatever text it is given, so the caller must store each value
 * from onTextChanged, or typed characters never appear.
 */
@Composable
fun CodeTextField(
    text: String,
    modifier: Modifier = Modifier,
    // A content description should be added to make the UI
    // accessible to users with low vision.
    // Since theres no underlying label,
    // this ensures the users using TalkBack can identify the field.
    // It is a best practice to use the same text for label
    // and semantic content description if there is a label
    semanticContentDescription: String = "",
    labelText: String = "",
    onTextChanged: (String) -> Unit
    ) {

    // Read from the composition so the keyboard actions below can clear or move focus.
    val focusManager = LocalFocusManager.current

    Column(modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        // A 30 here is a percentage of the shorter side, and the clip below uses the same value,
        // so the outline and the background fill share one curve.
        val customTextFieldShape = RoundedCornerShape(30)

        val textFieldModifier = Modifier
            .fillMaxWidth()
            .clip(
                RoundedCornerShape(30)
            )
            .semantics(mergeDescendants = false) { contentDescription = semanticContentDescription }
            .background(colorResource(R.color.backTextField))

        // Brings up the email keyboard with autocorrect off, so the typed code is not altered.
        val textFieldKeyboardOptions: KeyboardOptions = KeyboardOptions.Default.copy(autoCorrectEnabled = false, keyboardType = KeyboardType.Email)

        // onDone clears focus, which dismisses the keyboard; onNext moves focus to the next
        // focusable element.
        val textFieldKeyboardActions: KeyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }, onNext = {
            focusManager.moveFocus(FocusDirection.Next)
        })

        // singleLine keeps the field to one line, so the keyboard's action key fires the actions
        // above.
        OutlinedTextField(
            value = text,
            onValueChange = onTextChanged,
            modifier = textFieldModifier,
            placeholder = {
                Text(
                    text = labelText,
                    color = colorResource(R.color.subtextColor),
                    fontSize = 16.sp)
            },
            keyboardOptions = textFieldKeyboardOptions,
            keyboardActions = textFieldKeyboardActions,
            singleLine = true,
            shape = customTextFieldShape,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                focusedBorderColor = colorResource(R.color.colorPrimary),
                unfocusedBorderColor = Color.DarkGray,
                textColor = colorResource(R.color.textColor),
                cursorColor = colorResource(R.color.textColor)
            ),
        )



    }

}
