/*
 * Error callback for a Bak picture delete: shows a long toast with the sign-in error string, then
 * clears waiterDeletePic so another delete can start.
 */
package com.cyranex.socialblank.view.Profil

import android.content.Context
import android.widget.Toast
import com.cyranex.socialblank.R
import com.cyranex.socialblank.viewmodel.ProfilViewModel

class DeletePictureErrorBak(
    private val context: Context,
    private val pvm: ProfilViewModel
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(context, R.string.error_title_signin, Toast.LENGTH_LONG).show()
        pvm.waiterDeletePic = false
    }
}
