/*
 * Screen for changing a password from settings, drawn over a cropped background image. Three
 * password fields write their text and validity flags into remembered state through callbacks. The
 * send button is enabled only when the new password reports itself strong and the confirmation
 * reports a match. On click, the old and new passwords are hashed with Utils.hash and sent to the
 * view model, along with toast callbacks for success and error. A back arrow drawn over the
 * content leaves the screen through MainNav.
 */
package com.cyranex.socialblank.view.forgot_password

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.ConfirmPasswordTextField
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.controller.PasswordTextField
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.LButton
import com.cyranex.socialblank.viewmodel.LoginViewModel

@Composable
fun ChangePassword(model: LoginViewModel?) {

    // Raw field text, kept with remember so it survives recomposition; it is not kept across a
    // configuration change.
    var oldPwd: String by remember{mutableStateOf("")}
    var pwd: String by remember{mutableStateOf("")}
    var confirmPwd: String by remember{mutableStateOf("")}

    // Each flag starts false and changes only when its field's callback fires, so the send button
    // starts disabled until the fields report otherwise.
    var isOldValid: Boolean by remember{mutableStateOf(false)}
    var isValid: Boolean by remember{mutableStateOf(false)}
    var isConfirmValid: Boolean by remember{mutableStateOf(false)}

    val context = LocalContext.current

    // Children of a Box are stacked in declaration order, so the image is the bottom layer, the
    // column sits above it and the back arrow is drawn last, on top.
    Box(modifier = Modifier) {

        Image(
            painter = painterResource(R.drawable.pic_background),
            contentDescription = null, // decorative
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize()

        )

        Column(
            modifier = Modifier
                .padding(40.dp)
                .fillMaxHeight(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {


            Text(
                text = stringResource(id = R.string.change_password_title),
                style = TextStyle(
                    color = colorResource(id = R.color.textColor),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Default,
                )
            )


            Spacer(modifier = Modifier.height(40.dp))
            Text(
                text = stringResource(id = R.string.change_password_old),
                style = TextStyle(
                    color = colorResource(id = R.color.textColor),
                    fontSize = 15.sp,
                    fontFamily = FontFamily.Default,
                ),
            )

            // Each keystroke goes up through onTextChanged and comes back as the field's value,
            // and the field reports password strength through onHasStrongPassword.
            PasswordTextField(
                oldPwd,
                Modifier,
                "PasswordField",
                stringResource(id = R.string.password),
                true,
                onTextChanged = { oldPwd = it },
                onHasStrongPassword = { isOldValid = it }
            )


            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = stringResource(id = R.string.change_password_new),
                style = TextStyle(
                    color = colorResource(id = R.color.textColor),
                    fontSize = 15.sp,
                    fontFamily = FontFamily.Default,
                ),
            )
            PasswordTextField(
                pwd,
                Modifier,
                "PasswordField",
                stringResource(id = R.string.password),
                true,
                onTextChanged = { pwd = it },
                onHasStrongPassword = { isValid = it }
            )
            // Gets pwd as well as its own text, so it can report through onIsSamePwd whether the
            // confirmation equals the current new password.
            ConfirmPasswordTextField(
                confirmPwd,
                pwd,
                Modifier,
                "PasswordConfirm",
                stringResource(id = R.string.confirm),
                false,
                onTextChanged = { confirmPwd = it },
                onIsSamePwd = { isConfirmValid = it }
            )

            // Rounded panel at 90 percent opacity, so the rules text stays readable over the
            // background image.
            Box(
                modifier = Modifier
                    .clip(shape = RoundedCornerShape(20.dp))
                    .background(colorResource(id = R.color.backTextField).copy(alpha = 0.9f))
                    .padding(15.dp),

            ) {
                Text(
                    text = stringResource(id = R.string.password_rules),
                    color = colorResource(R.color.textColor),
                )

            }

            Spacer(modifier = Modifier.height(20.dp))
            // When model is null the safe call skips the request, so the click does nothing. The
            // view model gets hashes, never the raw text. Success shows a toast and then navigates
            // back. Error shows a toast and keeps the screen and its fields as they are.
            LButton(
                text = stringResource(id = R.string.send),
                onClick = {
                    model?.changePwdFromSetting(
                        Utils.hash(oldPwd),
                        Utils.hash(pwd),
                        { Toast.makeText(context, "Success", Toast.LENGTH_LONG).show() ;  MainNav.goBack() },
                        { Toast.makeText(context, "Error", Toast.LENGTH_LONG).show()})
                },
                enabled = isValid && isConfirmValid,
            )

        }

        // Remembered and never reset, so after the first tap the arrow ignores further taps while
        // this screen stays composed. This stops a quick double tap from calling MainNav.goBack
        // twice.
        var hasClicked by remember { mutableStateOf(false) }

        // The empty contentDescription gives accessibility services no label for this clickable
        // icon.
        Icon(
            painter = painterResource(R.drawable.arrow_back),
            contentDescription = "",
            modifier = Modifier
                .padding(15.dp)
                .size(ButtonDefaults.IconSize * 2)
                .clickable {
                    if (!hasClicked) { // Check if button has not been clicked yet
                        hasClicked = true

                        MainNav.goBack()
                    }
                },
            tint = colorResource(R.color.colorPrimary)
        )


    }

}

/**
 * Renders in the IDE preview only, and passes a null model so no view model has to be built.
 */
@Preview
@Composable
fun NewPasswordResetPreview() {
    NewPasswordReset(null)
}
