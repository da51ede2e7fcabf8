/*
 * Suspending press-gesture handler with an empty body; it returns without awaiting anything.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

suspend fun onPressGesture(scope: PressGestureScope, offset: Offset) {
}
