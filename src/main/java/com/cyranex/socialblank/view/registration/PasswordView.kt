/*
 * Renders the registration step where the user chooses and confirms a password, drawn over a
 * full-screen background image. The text of both fields is held in local Compose state that starts
 * from NewUser, and the two child text fields report strength and match back through callbacks
 * into isValid and isValidPassword2. The check button copies the raw passwords into NewUser and
 * opens the terms route. The bottom next button is enabled only once the terms are accepted and
 * both checks pass; it hashes the password into NewUser and asks the view model to create the
 * account. On success the token and user id are stored and the app moves to the first-picture
 * step; on failure a toast is shown.
 */
package com.cyranex.socialblank.view.registration

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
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
import androidx.compose.ui.graphics.Color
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
import com.cyranex.socialblank.controller.Loading
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.controller.PasswordTextFieldRegistration
import com.cyranex.socialblank.model.NewUser
import com.cyranex.socialblank.utils.Preferences
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.LButton
import com.cyranex.socialblank.viewmodel.LoginViewModel

@Composable
fun PasswordView(model: LoginViewModel?) {
    // Seeded from NewUser only when this composable enters composition, so text typed earlier
    // survives leaving and returning only because the check button writes it back to NewUser.
    var password by remember { mutableStateOf(NewUser.password) }
    var password2 by remember { mutableStateOf(NewUser.password2) }
    // Both flags start false, so the next button stays disabled until the child fields report a
    // strong password and a matching confirmation.
    var isValid by remember { mutableStateOf(false) }
    var isValidPassword2 by remember { mutableStateOf(false) }
    val context = LocalContext.current

    // The four lambdas only write local state; the child fields call them, and the resulting
    // recomposition re-evaluates the next button's enabled expression.
    val onIsValid: (Boolean)->Unit = {
        isValid = it
    }
    val onChange: (String)->Unit = {
        password = it
    }
    val onIsValidPassword: (Boolean)->Unit = {
        isValidPassword2 = it
    }
    val onChangePassword: (String)->Unit = {
        password2 = it
    }

    // Box stacks its children in order, so the loading overlay, next button and back arrow are
    // drawn above the scrolling form and stay fixed while it scrolls.
    Box {

        Image(
            painter = painterResource(id = R.drawable.pic_background),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        // A single-item LazyColumn makes the whole form scrollable when it is taller than the
        // screen.
        LazyColumn {
            item {
                Column(
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .fillMaxHeight(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {

                    Text(
                        text = "\ud83d\udd10",
                        style = TextStyle(
                            color = colorResource(id = R.color.textColor),
                            fontSize = 80.sp
                        )
                    )
                    Spacer(Modifier.height(30.dp))
                    Text(
                        stringResource(id = R.string.password),
                        style = TextStyle(
                            color = colorResource(id = R.color.textColor),
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.Default
                        )
                    )
                    Spacer(Modifier.height(5.dp))
                    Column(
                        modifier = Modifier.padding(20.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(15.dp)
                    ) {
                        // Strength checking is turned on here, and its result reaches isValid
                        // through onHasStrongPassword.
                        PasswordTextFieldRegistration(
                            text = password,
                            semanticContentDescription = "PasswordField",
                            labelText = stringResource(id = R.string.password),
                            validateStrengthPassword = true,
                            onHasStrongPassword = onIsValid,
                            onTextChanged = onChange
                        )
                        // confirmText is the current first password, so the match result sent to
                        // onIsSamePwd is computed against whatever is typed above, not against a
                        // stored value.
                        ConfirmPasswordTextField(
                            text = password2,
                            confirmText = password,
                            semanticContentDescription = "PasswordConfirm",
                            labelText = stringResource(id = R.string.confirm),
                            hasError = false,
                            onIsSamePwd = onIsValidPassword,
                            onTextChanged = onChangePassword
                        )
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(20.dp))
                                .background(
                                    colorResource(id = R.color.backTextField).copy(alpha = 0.9f)
                                )
                                .padding(15.dp)
                        )
                        {
                            // The rules text sits in a rounded panel at 0.9 alpha so it stays
                            // readable over the background image.
                            Text(
                                text = stringResource(id = R.string.password_rules),
                                color = colorResource(id = R.color.textColor)
                            )
                        }
                        // Saving both passwords before navigating keeps them in NewUser, so this
                        // screen can refill its fields when the terms route returns here.
                        Button(
                            onClick = {
                                NewUser.password = password
                                NewUser.password2 = password2
                                MainNav.navigate(
                                    "cgu/?validate=true"
                                )
                            },
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = if (!NewUser.acceptCGU) {
                                    Color.LightGray
                                } else {
                                    Color.Green
                                }
                            ),
                            content = {
                                Icon(
                                    painter = painterResource(id = R.drawable.validate),
                                    contentDescription = "",
                                    modifier = Modifier.fillMaxHeight()
                                )
                            }
                        )
                    }

                }
            }
        }

        // With a null model, as in the preview, neither the overlay nor account creation can run.
        model?.apply {
            if(loading) {
                Loading()
            }
        }
        // For example, with terms accepted and a strong password but a confirmation that does not
        // match, the expression is true && true && false, so the button stays disabled.
        LButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 20.dp),
            text = stringResource(id = R.string.bnt_next),
            onClick = {
                model?.apply {
                    // The hash overwrites the plain value in NewUser before createUser runs, and
                    // it happens even when creatEnable is false; NewUser.password2 keeps the plain
                    // text.
                    NewUser.password = Utils.hash(password)
                    // When creatEnable is false, the click does nothing beyond the hashing above.
                    if(creatEnable){
                        createUser(
                            context,
                            {jwt, userId ->
                                Preferences.setJwt(context, jwt)
                                // Storing the id in NewUser lets the following registration steps
                                // attach data to the created account.
                                NewUser.userId = userId
                                MainNav.navigate("reg_firstpic")
                            },
                            {
                                // The failure callback only shows a message; the user stays on
                                // this screen and can press next again.
                                Toast.makeText(
                                    context,
                                    R.string.error_alert_block,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        )
                    }
                }
            },
            enabled = NewUser.acceptCGU && isValid && isValidPassword2
        )

        // Prevents navigating back more than once on repeated taps
        var hasClicked by remember { mutableStateOf(false) }
        // The arrow is placed last in the Box, so it is drawn on top at the top-left corner.
        Icon(
            painter = painterResource(id = R.drawable.arrow_back),
            contentDescription = "",
            modifier = Modifier
                .padding(15.dp)
                .size(ButtonDefaults.IconSize * 2)
                .clickable(onClick = {
                    if (!hasClicked) {
                        // The flag is set before goBack and kept with remember across
                        // recompositions, so a second tap before the screen leaves composition is
                        // ignored.
                        hasClicked = true
                        MainNav.goBack()
                    }

                }),
            tint = colorResource(id = R.color.colorPrimary)
        )
    }
}

@Preview
@Composable
fun PasswordViewPreview() {
    // Passing null lets the layout render without a view model, which skips the loading overlay
    // and account creation.
    PasswordView(null)
}
