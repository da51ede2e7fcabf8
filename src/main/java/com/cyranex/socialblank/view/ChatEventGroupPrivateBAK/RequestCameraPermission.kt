/*
 * Requests camera permission through the view model, but only when Utils.isPremium accepts
 * cegvm.me. The callback it passes does nothing, so no follow-up work is attached to the request.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel

import kotlin.jvm.functions.Function0

internal class RequestCameraPermission(
    private val cegvm: ChatEventGroupViewModel,
):Function0<Unit>{
    override fun invoke() {
        if(Utils.isPremium(cegvm.me))
        {
            cegvm.requestCameraPermission.invoke(EmptyCameraPermissionCallback)
        }
    }
}
