package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

import com.cyranex.socialblank.controller.MainNav

import kotlin.jvm.functions.Function0

/**
 * Runs once picture permission is granted. It opens the content picker for any MIME type, then
 * sets the shared mediaLoad flag.
 */
internal class OnMediaPicPermissionGranted(private val launcher: ManagedActivityResultLauncher<String, Uri?>): Function0<Unit>{
    override fun invoke() {
        launcher.launch("*/*")
        MainNav.mediaLoad = true
    }

}
