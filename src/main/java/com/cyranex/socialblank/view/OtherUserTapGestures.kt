/*
 * Runs tap detection on the pointer input and passes each tap to a handler that does nothing.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.detectOtherUserTaps() {
    detectTapGestures(onTap = OtherUserEmptyTapHandler)
}
