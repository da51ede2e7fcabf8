/*
 * Icons for the chat room's input row, all tinted with textColor. The pick-media and camera icons
 * are grouped in an object. The record icon is a class that implements the composable function
 * type, so an instance can be passed wherever a content lambda is expected.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.cyranex.socialblank.R

/**
 * Icons of the room's input row.
 */
object PrivateChatRoom {
    @Composable
    fun PickMediaIcon() {
        Icon(painterResource(R.drawable.photo), contentDescription = "Pick media", tint = colorResource(R.color.textColor))
    }

    @Composable
    fun CameraActionIcon() {
        Icon(painterResource(R.drawable.camera), contentDescription = "Camera", tint = colorResource(R.color.textColor))
    }
}

/**
 * Content of the record button of PrivateChatRoomRow.
 */
class PrivateChatRoomRecordIcon : @Composable () -> Unit {
    /**
     * Composable override of the function type's invoke, which lets the instance be called as
     * content().
     */
    @Composable
    override fun invoke() {
        Icon(painterResource(R.drawable.mic), contentDescription = "Record audio", tint = colorResource(R.color.textColor))
    }
}
