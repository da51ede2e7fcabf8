/*
 * Asks the view model for media-image permission via requestMediaPicOnlyPermission, handing it a
 * LaunchImagePicker for the given launcher as the follow-up action.
 */
package com.cyranex.socialblank.view.Profil

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import com.cyranex.socialblank.viewmodel.ProfilViewModel

class RequestPickerPermission(
    private val pvm: ProfilViewModel,
    private val launcher: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() {
        pvm.requestMediaPicOnlyPermission(LaunchImagePicker(launcher))
    }
}
