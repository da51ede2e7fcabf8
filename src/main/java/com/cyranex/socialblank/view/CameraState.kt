package com.cyranex.socialblank.view

import androidx.compose.runtime.mutableStateOf

/**
 * Whether a camera view is open above the current screen. Shared by the chat camera and the
 * certification sheet of the profile; the sheet-hiding actions close it.
 */
val shouldShowCamera = mutableStateOf(false)
