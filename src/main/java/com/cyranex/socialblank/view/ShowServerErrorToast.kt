package com.cyranex.socialblank.view

import android.content.Context
import android.widget.Toast
import com.cyranex.socialblank.R

/**
 * Callback bound to a Context that shows the error_serv_no_respond string resource as a long toast
 * each time it is invoked.
 */
internal class ShowServerErrorToast(
    private val context: Context
) : () -> Unit {

    override fun invoke() =
        Toast.makeText(
            context,
            R.string.error_serv_no_respond,
            Toast.LENGTH_LONG
        ).show()
}
