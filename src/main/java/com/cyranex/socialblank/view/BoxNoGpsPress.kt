/*
 * Press handler for gesture detection that ignores the press and returns immediately.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

private val BoxNoGpsPress: suspend PressGestureScope.(Offset) -> Unit = {}
