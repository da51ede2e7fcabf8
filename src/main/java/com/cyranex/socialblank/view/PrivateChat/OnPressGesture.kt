package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

/**
 * Ignores the offset and returns at once, without waiting for release.
 */
internal suspend fun PressGestureScope.onPressGesture(offset: Offset) {
    // nothing to do on press
}
