package com.cyranex.socialblank.view

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

/**
 * Gestionnaire du geste de pression, sans effet.
 */
private suspend fun PressGestureScope.boxNoPicPressGesture(offset: Offset) {}
