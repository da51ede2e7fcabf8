/*
 * Suspends while listening for presses and taps on this pointer scope; both handlers have empty
 * bodies.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectTaps() {
    detectTapGestures(
        onPress = {
        },
        onTap = {
        }
    )
}
