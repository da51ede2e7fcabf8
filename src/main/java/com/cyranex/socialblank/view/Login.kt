/*
 * Builds the Compose login screen: a cropped background image, the logo, credential fields, a
 * forgot-password link, a stay-logged-in switch, and buttons to connect or register. Login keeps
 * the login text, password and remember-me flag in remembered state. It passes their current
 * values down to Connect, which on click builds an Authorize and hands it to LoginViewModel.login.
 * The view model's errorMessage and loading fields decide whether a red error line and a Loading
 * overlay appear. LButton gives both action buttons the same fixed size, shape and colours.
 */
package com.cyranex.socialblank.view

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.Loading
import com.cyranex.socialblank.controller.LoginTextField
import com.cyranex.socialblank.controller.PasswordTextField
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.Authorize
import com.cyranex.socialblank.model.NewUser
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.LoginViewModel
import java.util.Locale

@Composable
fun Login(lvm: LoginViewModel){
    // The context is read once during composition so that Connect can pass it on to the view model
    // when the button is clicked.
    val context = LocalContext.current
    // Plain remember keeps these values across recompositions but not across a configuration
    // change such as rotation, so typed text is lost in that case.
    val login = remember { mutableStateOf(value = "")}
    val pwd = remember{mutableStateOf("")}
    // Starts as true, so the session is asked to be kept unless the user turns the switch off
    // before connecting.
    val rememberMe = remember{mutableStateOf(value = true)}


    // Box stacks its children in declaration order: the background first, the content column over
    // it, and the Loading overlay last so it covers everything.
    Box (modifier = Modifier
        ,
        contentAlignment = Alignment.TopStart
    ) {
        // A null description keeps this decorative image out of accessibility reading; Crop fills
        // the whole box and trims whatever overflows the screen's aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.pic_background),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // SpaceBetween puts the logo at the top, the action buttons at the bottom and the field
        // group in the free space between them.
        Column(
            modifier = Modifier
                .padding(20.dp)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ){

            // A 200dp size combined with aspectRatio 1f keeps the logo square before the clip
            // rounds its corners.
            Image(
                painter = painterResource(id = R.drawable.logo),
                contentDescription = "logo_app",
                modifier = Modifier
                    .size(200.dp)
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(20.dp)),
                contentScale = ContentScale.Crop
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {


                // Any non-empty message shows the spacer and the red text; an empty string hides
                // both, so the layout does not reserve room for an error.
                if (lvm.errorMessage != ""){
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(text = lvm.errorMessage,
                        color = Color.Red,
                        style = TextStyle(
                            fontSize = 20.sp,
                            fontWeight = FontWeight.ExtraBold,
                            fontFamily = FontFamily.Default
                        )
                    )
                }


                // Each keystroke writes into the login state, which triggers recomposition and
                // feeds the new value back as text; without this write the field would keep
                // showing its old contents.
                LoginTextField(
                    text = login.value ,
                    semanticContentDescription = "LoginField",
                    labelText = stringResource(id = R.string.pseudo_email),
                    onTextChanged = {
                        login.value = it
                    }
                )

                // Both fields carry fixed, non-localized semantic descriptions, so they can be
                // matched by the same string in any language.
                PasswordTextField(
                    text = pwd.value,
                    semanticContentDescription = "PasswordField",
                    labelText = stringResource(id = R.string.password),
                    onTextChanged = { pwd.value = it },
                    imeAction = ImeAction.Done
                )

                // The panel background is the text-field colour at 90 percent opacity, and padding
                // is applied on the start, top and end edges only.
                Column(
                    modifier = Modifier
                        .clip(RoundedCornerShape(20.dp))
                        .background(colorResource(id = R.color.backTextField).copy(0.9f))
                        .padding(start = 15.dp, top = 15.dp, end = 15.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    Row(
                        modifier = Modifier.fillMaxWidth().align(Alignment.Start),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The localized label is wrapped in a 14sp span because ClickableText
                        // needs an AnnotatedString rather than a plain String.
                        val annotatedString = buildAnnotatedString {
                            withStyle(style = SpanStyle(fontSize = 14.sp)) {
                                append(stringResource(R.string.forgotPassword_bnt))
                            }
                        }

                        // The character offset that ClickableText reports is ignored, so a tap
                        // anywhere on the text navigates to the reset route.
                        ClickableText(
                            text = annotatedString,
                            onClick = {
                                MainNav.navigate("send_email_reset")
                            },
                            modifier = Modifier.padding(start = 10.dp),
                            style = TextStyle(color = colorResource(R.color.textColor))
                        )
                    }

                    Row(
                        modifier = Modifier
                            .padding(horizontal = 10.dp)
                            .fillMaxWidth().align(Alignment.Start),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        Text(
                            text = stringResource(R.string.staylog),
                            color = colorResource(R.color.textColor)
                        )

                        // Toggling only changes local state; the value takes effect only when
                        // Connect reads it at click time.
                        Switch(
                            checked = rememberMe.value,
                            onCheckedChange = {
                                rememberMe.value = it
                            },
                            colors = SwitchDefaults.colors(
                                checkedTrackColor = colorResource(R.color.colorPrimary)
                            )
                        )
                    }
                }
            }

            Column(
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Connect receives plain values, not the state holders; every edit recomposes
                // Login, so the click lambda always holds the latest login, password and switch
                // value.
                Connect(
                    context = context,
                    viewModel = lvm,
                    login = login.value,
                    pwd = pwd.value,
                    remember = rememberMe.value)

                Spacer(modifier = Modifier.height(20.dp))
                // Calls NewUser.init() before navigating, so that call has completed by the time
                // the registration route is requested.
                LButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.bnt_sign_in),
                    onClick = {
                        NewUser.init()
                        MainNav.navigate("registration")

                    },
                    fontSize = 15.sp )
            }
        }

        // Because this is the last child of the Box, Loading is drawn above the whole form for as
        // long as the view model reports loading.
        if (lvm.loading) {
            Loading()
        }
    }
}


/**
 * Wraps LButton so that a click packages the credentials into an Authorize and starts the login
 * through the view model.
 */
@Composable
fun Connect(
    context : Context,
    viewModel: LoginViewModel,
    login: String,
    pwd: String,
    remember: Boolean,
){
    // On click, the password goes through Utils.hash before it is put into Authorize, and the
    // device language code (for example "fr" on a French-language device) travels with it.
    LButton(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(id = R.string.connection),
        onClick = {
            val lang = Locale.getDefault().language
            val authorize = Authorize(
                login,
                Utils.hash(pwd),
                lang
            )
            viewModel.login(context,authorize, remember)
        })
}

/**
 * The default modifier fills the width and adds 20dp of padding, but both callers here pass
 * Modifier.fillMaxWidth(), which replaces the default and drops that padding.
 */
@Composable
fun LButton(
    modifier : Modifier = Modifier
        .fillMaxWidth()
        .padding(20.dp),
    text: String,
    onClick : () -> Unit,
    enabled : Boolean = true,
    fontSize : TextUnit = 20.sp
){
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The button has a fixed 200 by 50dp size whatever modifier is passed in; the outer column
        // only decides where it is centred.
        Button(
            onClick = onClick,
            modifier = Modifier
                .width(200.dp)
                .height(50.dp),
            enabled = enabled,
            shape = RoundedCornerShape(30),
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.colorPrimary))
        ) {
            Text(text = text,
                color = colorResource(id = R.color.textColor),
                fontSize = fontSize
                )
        }
    }
}


@Preview(showBackground = true)
@Composable
fun LoginPreview(){
    // Renders the screen for the IDE preview using a view model constructed with a null argument.
    Login(lvm = LoginViewModel(null))
}
