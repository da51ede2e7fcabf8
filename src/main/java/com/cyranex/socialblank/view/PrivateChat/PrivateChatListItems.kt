/*
 * Small pieces of the private chat list. The group row starts with an add bubble that navigates to
 * the group manager, followed by one StoryChat per group or an empty placeholder.
 * EmptyChatItemList fills the conversation list while it has nothing to show. Each piece only
 * draws what it receives and keeps no state.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.controller.MiniProfilEmpty
import com.cyranex.socialblank.viewmodel.GroupLastMessage
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

/**
 * First bubble of the group row: opens the group manager.
 */
@Composable
fun AddRoomLazyRowItem() {
    // A 60.dp circle: the clip comes before background and clickable, so both the fill and the
    // touch area are round. A tap navigates to route "groupManager".
    Box(
        modifier = Modifier
            .padding(start = 10.dp)
            .size(60.dp)
            .clip(CircleShape)
            .background(colorResource(R.color.otherButtonColor))
            .clickable { MainNav.navigate("groupManager") },
        contentAlignment = Alignment.Center
    ) {
        // Tinted with the primary color against otherButtonColor.
        Icon(painterResource(R.drawable.group_add), contentDescription = "Add", tint = colorResource(R.color.colorPrimary))
    }
}

/**
 * Shown in the group row while no group has a message yet.
 */
@Composable
fun EmptyChatLazyRowItem() {
    // Same 60 size as the group pictures, so the row keeps its height when empty.
    MiniProfilEmpty(R.drawable.no_chat, 60)
}

/**
 * One group of the row: its picture (or the group placeholder) and its name.
 */
@Composable
fun StoryChat(item: GroupLastMessage) {
    Column(modifier = Modifier.width(70.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // Both a null and an empty photo fall back to the group placeholder, so AsyncImage never
        // gets an empty model.
        if (item.group.photo.isNullOrEmpty()) {
            MiniProfilEmpty(R.drawable.no_camera_group, 60)
        } else {
            // aspectRatio(1f) turns the 60.dp width into a 60×60 square before the circle clip,
            // and Crop fills that square whatever the picture's shape.
            AsyncImage(
                model = item.group.photo,
                contentDescription = null,
                modifier = Modifier.width(60.dp).aspectRatio(1f).clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        }
        // One line with an ellipsis, so a long name stays inside the 70.dp column instead of
        // making the row taller.
        Text(item.group.name, color = colorResource(R.color.textColor), maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/**
 * Shown under the conversation list while I am in no conversation.
 */
@Composable
fun EmptyChatItemList(model: PrivateChatViewModel) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(30.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Icon and text share subtextColor, so the empty state reads as secondary.
        Icon(painterResource(R.drawable.no_private_chat), contentDescription = null, modifier = Modifier.size(60.dp), tint = colorResource(R.color.subtextColor))
        Text(stringResource(R.string.chat_no_message), color = colorResource(R.color.subtextColor))
    }
}
