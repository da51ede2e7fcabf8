/*
 * Screen for choosing a new password after a reset: two password fields over a full-screen
 * background, a send button and a back arrow. The fields report strength and match through
 * callbacks into the remembered flags isValid and isConfirmValid, and the button is enabled only
 * while both are true. On send, the hashed password goes to LoginViewModel.sendEmailCodeNewPwd,
 * whose success callback navigates to "login".
 */
package com.cyranex.socialblank.view.forgot_password

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.ConfirmPasswordTextField
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.controller.PasswordTextField
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.LButton
import com.cyranex.socialblank.viewmodel.LoginViewModel

@Composable
fun NewPasswordReset(model: LoginViewModel?) {
    // Field text and validity are remembered across recompositions but start over when the screen
    // leaves the composition.
    var pwd   by remember { mutableStateOf("") }
    // Holds the second entry, which the confirm field compares against pwd.
    var confirmPwd   by remember { mutableStateOf("") }

    // Set only through onHasStrongPassword. It starts false, so the button starts disabled.
    var isValid   by remember { mutableStateOf(false) }
    // Set only through onIsSamePwd. It must also be true before the button is enabled.
    var isConfirmValid   by remember { mutableStateOf(false) }


    // The Box stacks its children in order: background, then the form, then the back arrow.
    Box(
        modifier = Modifier
    ) {

        // The background is the Box's first child, so everything after it draws on top. Crop fills
        // the screen without stretching.
        Image(
            painter = painterResource(R.drawable.pic_background),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // The outer column fills the height and centres the form vertically, with 20dp padding
        // from the screen edges.
        Column(modifier = Modifier
            .padding(20.dp)
            .fillMaxHeight()
            ,verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally) {




            // Groups the fields and the rules text, 15dp apart.
            Column(
                verticalArrangement = Arrangement.spacedBy(15.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This inner padding adds to the outer 20dp, so the fields sit further in from the
                // edges than the button.
                Column(
                    modifier = Modifier.padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(15.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                   // The field only displays pwd and hands edits back through onTextChanged. With
                   // validateStrengthPassword set to true, it reports the strength check through
                   // onHasStrongPassword, which stores the result in isValid.
                   PasswordTextField(pwd, semanticContentDescription  ="PasswordField", labelText = stringResource(R.string.password), validateStrengthPassword =true,
                        onHasStrongPassword = {
                        isValid=it
                       },onTextChanged = {
                        pwd=it
                       })
                    // The confirm field gets the current pwd so it can check the two entries
                    // against each other on each recomposition.
                    ConfirmPasswordTextField(confirmPwd,pwd, semanticContentDescription  ="PasswordConfirm", labelText = stringResource(R.string.confirm),
                        hasError =false,onIsSamePwd = {
                        isConfirmValid=it
                    },onTextChanged = {
                        confirmPwd=it
                    })
                    // The password rules appear under both fields, in the text colour.
                    Text(stringResource(R.string.password_rules), color = colorResource(R.color.textColor))

                }
            }
            // Separates the send button from the form.
            Spacer(Modifier.height(20.dp))
            // Both flags must be true: a strong password with a confirmation that differs leaves
            // isConfirmValid false, so the button stays disabled.
            LButton(
                text = stringResource(R.string.send),
                onClick = {

                    // The password is hashed with Utils.hash before it reaches the model, so the
                    // plain text is never passed on. If model is null, tapping does nothing.
                    model?.sendEmailCodeNewPwd(
                        password = Utils.hash(pwd),
                        success = {
                            MainNav.navigate(
                                "login"
                            )
                        },
                        error = {

                        }
                    )
                },
                enabled = isValid && isConfirmValid
            )

        }

        // Remembered inside the Box content, so the flag lasts as long as this screen stays
        // composed.
        val hasClicked = remember { mutableStateOf(false) }

        // The back icon is declared after the Column so it draws above it, at the Box's default
        // top-start corner.
        Icon(
            painter = painterResource(id = R.drawable.arrow_back),
            contentDescription = "",
            modifier = Modifier
                .padding(15.dp)
                .size(ButtonDefaults.IconSize * 2)
                .clickable {
                    // The flag makes repeated taps navigate only once. It never resets while this
                    // screen stays composed.
                    if (!hasClicked.value) {
                        // The flag is set before navigate runs, so a second tap arriving during
                        // navigation finds it already true.
                        hasClicked.value = true
                        MainNav.navigate("login")
                    }


                },
            tint = colorResource(R.color.colorPrimary),
        )
    }
}
