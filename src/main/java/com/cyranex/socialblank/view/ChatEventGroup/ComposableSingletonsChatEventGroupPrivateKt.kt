/*
 * Holds the three chat-button icons as composable lambdas created once with the object and reused
 * by the rows; each draws an outlined Material icon tinted with the app's primary colour.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AddPhotoAlternate
import androidx.compose.material.icons.outlined.Mic
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.cyranex.socialblank.R

/**
 * Icons of the chat's buttons: photo picker (ChatEventGroupRowContent), camera (same row) and
 * voice recording (NewMessageRowContent).
 */
object ComposableSingletonsChatEventGroupPrivateKt {
    /**
     * The content descriptions are fixed English strings, which accessibility services read aloud.
     */
    val addMediaIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.AddPhotoAlternate, contentDescription = "add media", tint = colorResource(R.color.colorPrimary))
    }
    val cameraIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.PhotoCamera, contentDescription = "camera", tint = colorResource(R.color.colorPrimary))
    }
    val recordAudioIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.Mic, contentDescription = "record audio", tint = colorResource(R.color.colorPrimary))
    }
}
