/*
 * When Utils.isPremium accepts cegvm.me, this requests picture permission and then video
 * permission through the view model. Each request gets a callback that opens the same picker
 * launcher and sets MainNav.mediaLoad. If the check fails, nothing is requested.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher

import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel

import kotlin.jvm.functions.Function0

internal class RequestMediaPermissions(
    private val cegvm: ChatEventGroupViewModel,
    private val launcher: ManagedActivityResultLauncher<String, Uri?>,
): Function0<Unit>{
    override fun invoke() {
        if(Utils.isPremium(cegvm.me))
        {
            cegvm.requestMediaPicPermission.invoke(OnMediaPicPermissionGranted(launcher))
            cegvm.requestMediaVideoPermission.invoke(OnMediaVideoPermissionGranted(launcher))
        }

    }
}
