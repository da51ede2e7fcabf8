/*
 * Asks the view model whether a username is already taken and stores the outcome in a Compose
 * state for the UI to render.
 */
package com.cyranex.socialblank.utils

import androidx.compose.runtime.MutableState

import com.cyranex.socialblank.viewmodel.LoginViewModel

suspend fun checkUsernameAvailable(model: LoginViewModel, username : String, statusUsername : MutableState<Constants.fieldsStatus>) {
    val response = model.checkUsername(username)
    // A null or unsuccessful response leaves the current status untouched. A successful reply
    // without a data flag gives error.
    if (response != null) {
        if (response.isSuccessful) {
            response.body()?.data?.let {
                // A data flag of true means the name is in use, so it maps to notAvailable.
                statusUsername.value = if(!it) {
                    Constants.fieldsStatus.available
                } else {
                    Constants.fieldsStatus.notAvailable
                }
            } ?: run {
                statusUsername.value = Constants.fieldsStatus.error
            }
        }
    }
}
