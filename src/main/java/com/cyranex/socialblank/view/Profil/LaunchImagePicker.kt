package com.cyranex.socialblank.view.Profil

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

class LaunchImagePicker(
    private val launcher: ManagedActivityResultLauncher<String, Uri?>,
) : () -> Unit {
    override fun invoke() {
        launcher.launch("image/*")
    }
}
