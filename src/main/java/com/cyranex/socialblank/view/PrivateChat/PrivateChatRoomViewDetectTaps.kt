/*
 * Installs room tap detection, sending each press to ignorePressGesture and each tap to
 * NoOpOffsetAction.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectRoomTaps() {
    detectTapGestures(
        onPress = { ignorePressGesture(it) },
        onTap = NoOpOffsetAction
    )
}
