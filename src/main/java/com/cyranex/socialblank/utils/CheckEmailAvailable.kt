/*
 * Asks the view model whether an email is already registered and writes the answer into a Compose
 * state that the UI observes.
 */
package com.cyranex.socialblank.utils

import androidx.compose.runtime.MutableState

import com.cyranex.socialblank.viewmodel.LoginViewModel

suspend fun checkEmailAvailable(model: LoginViewModel, email : String, statusEmail : MutableState<Constants.fieldsStatus>) {
    val response = model.checkEmail(email)
    // A null response or a failed HTTP status leaves the state as it was. Only a missing body or
    // missing data flag sets error.
    if (response != null) {
        if (response.isSuccessful) {
            response.body()?.data?.let {
                // The server's flag means "taken", so false maps to available.
                statusEmail.value = if(!it) {
                    Constants.fieldsStatus.available
                } else {
                    Constants.fieldsStatus.notAvailable
                }
            } ?: run {
                statusEmail.value = Constants.fieldsStatus.error
            }
        }
    }
}
