/*
 * Renders one clickable row of a private chat list with Jetpack Compose, showing a round picture,
 * a title, a preview of the last message and its time. Every input comes from LiveData in
 * PrivateChatViewModel, observed as state, so the row recomposes whenever user metadata, messages
 * or the room's user list change. On each composition the title, picture and preview are
 * recomputed from those lists and written into remembered state before the layout reads them.
 * Tapping the row hands the room id to the view model and then asks it to display the room.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.PrivateChatRoom
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

/**
 * privateChat supplies the room id, optional title and optional picture, while pcvm supplies the
 * current user id, the user metadata and every private message, which is filtered here by room id.
 */
@Composable
fun PrivateChatRowOLD(privateChat: PrivateChatRoom, pcvm: PrivateChatViewModel) {
    // Both lists start empty until their LiveData emits, so a first composition can show an empty
    // title and no preview.
    val metaUserData by pcvm.metaUserData.observeAsState(listOf())
    val privateMessages by pcvm.privateMessages.observeAsState(listOf())

    // title is overwritten on every composition, but imageUrl is only written when a picture
    // source is found, so it can keep an earlier value.
    var imageUrl by remember { mutableStateOf("") }
    var title by remember { mutableStateOf("") }

    // Only the first element's idUserList is read below; an empty result leaves the title empty
    // and keeps the default icon.
    val usersInTheRoom = pcvm.getPrivateListUserByRoomId(privateChat.id).observeAsState(listOf())

    // Without a stored title, the title joins the names of every other member, each followed by a
    // space; for example members [me, a, b] named Ann and Bob give "Ann Bob ". Ids missing from
    // metaUserData add nothing.
    if(privateChat.title.isNullOrEmpty()){
        // liste qui correspond à la liste des id des autres utilisateurs
        val usersInRoom = mutableListOf<String>()
        if(usersInTheRoom.value.isNotEmpty()) {
            // idUserList is asserted non-null, and the current user's id is dropped so only the
            // other members remain.
            usersInTheRoom.value[0].idUserList!!.forEach { idUser ->
                if (idUser != pcvm.currentUser) {
                    usersInRoom.add(idUser)
                }
            }
        }
        // liste qui correspond aux utilisateurs de la salle privé par leurs noms
        var usersName = ""
        usersInRoom.forEach { idUser ->
            val user = metaUserData.find { it.id == idUser }
            if(user != null){
                usersName += "${user.name} "
            }
        }
        title = usersName
    } else {
        title = privateChat.title!!
    }

    // image
    var hasImage by remember { mutableStateOf(false) }
    var imageProfilePlace by remember { mutableStateOf(R.drawable.person) }
    // A stored room picture wins; otherwise a room with more than two members gets the group icon,
    // and a smaller room takes the other member's profile image when that member has one.
    if(privateChat.picture.isNullOrEmpty()){
        if(usersInTheRoom.value.isNotEmpty()){
            val usersInTheRomList = usersInTheRoom.value[0].idUserList
            if(usersInTheRomList.size > 2){
                hasImage = false
                imageProfilePlace = R.drawable.groupe_chat
            } else
                usersInTheRomList.forEach { idUser ->
                if (idUser != pcvm.currentUser) {
                    val user = metaUserData.find { it.id == idUser }
                    if (user != null) {
                        if(!user.imgProfil.isNullOrEmpty()) {
                            imageUrl = user.imgProfil!!
                            hasImage = true
                        }
                    } else {
                        // An unknown member resets to the person icon, whereas a known member
                        // without an image leaves hasImage and imageProfilePlace as they were.
                        imageProfilePlace = R.drawable.person
                        hasImage = false
                    }
                }
            }
        }
    } else {
        imageUrl = privateChat.picture!!
        hasImage = true
    }

    // date and message are only written when the message list is non-empty, so they keep their
    // previous values while that list is empty.
    var date by remember { mutableStateOf("") }
    var message by remember { mutableStateOf("") }

    // The last message matching this room id is treated as the newest, which assumes
    // privateMessages is ordered oldest first.
    if(privateMessages.isNotEmpty()) {
        if(privateMessages.filter { it.idRoom == privateChat.id }.isNotEmpty())
            date = privateMessages.filter { it.idRoom == privateChat.id }
                .last().date
    }

    // The preview is the text if present; otherwise for a file it is "Picture" or "Video" by
    // typeFile, and "Aucun message" for any other type. A file with a null typeFile leaves the
    // preview unchanged, and a room with no messages shows "Aucun message".
    if(privateMessages.isNotEmpty()) {
        if(privateMessages.filter { it.idRoom == privateChat.id }.isNotEmpty()){
            if (privateMessages.filter { it.idRoom == privateChat.id }
                    .last().message != null) {
                message = privateMessages.filter { it.idRoom == privateChat.id }
                    .last().message!!
                date = privateMessages.filter { it.idRoom == privateChat.id }
                    .last().date
            } else if (privateMessages.filter { it.idRoom == privateChat.id }
                    .last().urlFile != null) {
                val typeFile = privateMessages.filter { it.idRoom == privateChat.id }
                    .last().typeFile

                if (typeFile != null) {
                    when(typeFile){
                        "img" -> {
                            message = "Picture"
                        }
                        "video" -> {
                            message = "Video"
                        }
                        else -> {
                            message = "Aucun message"
                        }
                    }
                }
            } else message = "Aucun message"
        } else message = "Aucun message"
    }

    // The click records the room id in the view model before calling displayRoom, so the room to
    // open is set when display starts.
    Row(modifier = Modifier
        .padding(horizontal = 10.dp)
        .fillMaxWidth()
        .clickable {
            pcvm.updateIndexChatRoomOpen(privateChat.id)
            pcvm.displayRoom()
        },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ){
            // hasImage chooses between loading imageUrl with Coil, cropped to a 50 dp circle, and
            // a 50 dp circle filled with otherButtonColor holding the fallback icon.
            if(hasImage) {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .width(50.dp)
                        .aspectRatio(1f)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop,
                )
            } else {
                Box(
                    modifier = Modifier
                        .height(50.dp)
                        .aspectRatio(1f)
                        .clip(CircleShape)
                        .background(color = colorResource(R.color.otherButtonColor)),
                    contentAlignment = Alignment.TopStart
                ) {
                    Icon(
                        painter = painterResource(imageProfilePlace),
                        contentDescription = "Image chat private",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(40.dp),
                        tint = colorResource(R.color.colorPrimary)
                    )
                }
            }
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start
            ){
                Text(
                    text = title,
                    color = colorResource(id = R.color.textColor),
                    style = TextStyle(fontWeight = FontWeight.Bold)
                )
                Text(
                    text = message,
                    color = colorResource(id = R.color.textColor),
                    maxLines = 2
                )
                // The nested column right-aligns the timestamp below the preview text.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End
                ){
                    // An empty date means no message was found for this room, so no time is shown;
                    // otherwise Utils.showEpochDateTime formats the stored epoch value.
                    if(date != "")
                        Text(
                            text = Utils.showEpochDateTime(date),
                            style = TextStyle(
                                color = colorResource(id = R.color.subtextColor),
                                fontSize = 12.sp
                            )
                        )
                }
            }
        }
    }
}
