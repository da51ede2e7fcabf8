/*
 * Deactivates the account by clearing the stored token and calling the repository, then either
 * navigates to the login route or sets error status and reports the HTTP message.
 */
package com.cyranex.socialblank.viewmodel

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.utils.Preferences

internal suspend fun desactivateAccount(context: Context, viewModel: ProfilViewModel) {
    Preferences.setToken(context, null)
    val response = viewModel.profilRepository!!.desactivateAccount()
    if (response.isSuccessful) {
        // Posting to the main looper runs navigation on the UI thread whatever dispatcher the
        // caller uses.
        Handler(Looper.getMainLooper()).post {
            MainNav.navigate("login")
        }
    } else {
        viewModel.status = Constants.StateLoadData.error
        viewModel.onError("Error : ${response.message()} ")
    }
}
