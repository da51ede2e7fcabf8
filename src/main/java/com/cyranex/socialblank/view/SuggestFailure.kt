/*
 * Shows a long toast from a fixed string resource; SuggestClick passes it to suggestPlace as the
 * failure callback.
 */
package com.cyranex.socialblank.view

import android.content.Context
import android.widget.Toast
import com.cyranex.socialblank.R

internal class SuggestFailure(private val context: Context) : () -> Unit {
    override fun invoke() {
        Toast.makeText(context, R.string.alert_forgot_pwd_error, Toast.LENGTH_LONG).show()
    }

}
