/*
 * Builds the password-reset screen, where the user types an email and asks the view model to send
 * a reset code. Each keystroke goes through checkEmail, which writes a shared status state. That
 * status drives the field's check indicator and also decides whether the send button is enabled. A
 * successful send navigates to the code-check route, and a back arrow is drawn over the content.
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.view.LButton
import com.cyranex.socialblank.view.registration.EmailTextField
import com.cyranex.socialblank.viewmodel.LoginViewModel

@Composable
fun SendEmailReset(model: LoginViewModel?){
    // Both states are remembered so they survive recomposition. The status starts as notCheck, so
    // the send button stays disabled until a valid address is typed.
    val email = remember { mutableStateOf("") }
    val emailStatus = remember {
        mutableStateOf(Constants.fieldsStatus.notCheck)
    }
    Box {
        Image(painter = painterResource(R.drawable.pic_background),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize()
        )
        Column(modifier = Modifier
            .padding(20.dp)
            .fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        )
        {
            Column(
                Modifier,
                verticalArrangement = Arrangement.spacedBy(15.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            )
            {
                EmailTextField(email,
                    R.string.email_placeholder,
                    { checkEmail(model, it, emailStatus); email.value = it },
                    emailStatus, "check icon email")
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(20.dp))
                        .background(colorResource(id = R.color.backTextField).copy(alpha = 0.9f))
                        .padding(15.dp)
                ){
                    Text(text = stringResource(id = R.string.forgot_pwd_rule), color = colorResource(id = R.color.textColor))
                }
            }
            Spacer(modifier = Modifier.height(20.dp))
            // Because model is nullable and called with ?., tapping does nothing when no view
            // model is supplied. The button is enabled only while the status is available, so the
            // request is only made with an address that passed checkEmail.
            LButton(text = stringResource(id = R.string.send), onClick = {model?.sendEmailForCode(
                email = email.value, success = { MainNav.navigate("code_check") }, error = {})},
                enabled = emailStatus.value == Constants.fieldsStatus.available)
        }

        // Prevents navigating back more than once on repeated taps
        val hasClicked = remember { mutableStateOf(false)}
        // The icon is declared after the Column inside the Box, so it is drawn on top of it. Box's
        // default alignment places it in the top-left corner.
        Icon(
            painter = painterResource(R.drawable.arrow_back), contentDescription = "",
            modifier = Modifier
                .padding(15.dp)
                .size(ButtonDefaults.IconSize * 2)
                .clickable {
                    // The flag is never reset, so only the first tap navigates for as long as this
                    // composition is alive.
                    if (!hasClicked.value) {
                        hasClicked.value = true
                        MainNav.goBack()
                    }
                },
            tint = colorResource(id = R.color.colorPrimary))
    }
}

/**
 * Sets the status to available only for non-empty text that matches the pattern. Anything else,
 * including an empty string, sets notCheck.
 */
fun checkEmail(lvm: LoginViewModel?, email: String, statusEmail: MutableState<Constants.fieldsStatus>){
    if (email.isNotEmpty()){
        val regex = Regex("^([a-zA-Z0-9._%-]+@[a-zA-Z0-9.-]+.[a-zA-Z]{2,6})*$")
        if (regex.containsMatchIn(email.lowercase())) statusEmail.value = Constants.fieldsStatus.available
        else {
            statusEmail.value = Constants.fieldsStatus.notCheck
        }
    }else statusEmail.value = Constants.fieldsStatus.notCheck
}
