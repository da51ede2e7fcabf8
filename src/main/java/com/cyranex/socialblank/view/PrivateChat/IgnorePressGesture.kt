package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

// Press handler that deliberately does nothing.
internal suspend fun PressGestureScope.ignorePressGesture(offset: Offset) {
}
