package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

import com.cyranex.socialblank.controller.MainNav

import kotlin.jvm.functions.Function0

/**
 * Runs once video permission is granted. It opens the same any-type picker as the picture callback
 * and sets mediaLoad.
 */
internal class OnMediaVideoPermissionGranted(private val launcher: ManagedActivityResultLauncher<String, Uri?>): Function0<Unit>{
    override fun invoke() {
        launcher.launch("*/*")
        MainNav.mediaLoad = true
    }

}
