/*
 * A callback that does nothing, passed to camera permission requests that need no follow-up.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import kotlin.jvm.functions.Function0

internal object EmptyCameraPermissionCallback: Function0<Unit> {
    override fun invoke() {
    }
}
