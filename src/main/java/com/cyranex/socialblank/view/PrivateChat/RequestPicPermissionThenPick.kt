/*
 * Click handler for the add-picture button. It asks the view model for media permission and hands
 * it the picker launch to run next.
 */
package com.cyranex.socialblank.view.PrivateChat

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

internal class RequestPicPermissionThenPick(
    private val pcvm: PrivateChatViewModel,
    private val launcher: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() {
        // The picker opens only if the view model calls the continuation it receives.
        pcvm.requestMediaPicOnlyPermission(
            LaunchImagePickerAfterPermission(launcher)
        )
    }
}
