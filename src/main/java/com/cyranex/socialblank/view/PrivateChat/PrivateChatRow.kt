/*
 * Renders one row of the private chat list. It reads three LiveData streams from the view model
 * and, on every recomposition, works out a display name, an avatar and a last-message preview for
 * the given room, then lays them out in a clickable row. The name and picture come from the room
 * itself when set, and otherwise from the metadata of the room's members other than the current
 * user. Tapping the row tells the view model which room is open and then asks it to display that
 * room.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.AsyncImageBlur
import com.cyranex.socialblank.controller.MiniProfilEmpty
import com.cyranex.socialblank.model.PrivateChatRoom
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

@Composable
fun PrivateChatRow(privateChat: PrivateChatRoom, pcvm: PrivateChatViewModel){
    // Each stream falls back to an empty list, so the row can compose with blank text and the
    // placeholder avatar before any data has arrived.
    val metaUsers by pcvm.metaUserData.observeAsState(listOf())
    val lastMessages by pcvm.privateLastMessages.observeAsState(listOf())
    // Only the first entry's idUserList is read below, as the member ids of this room.
    val roomUsers by pcvm.getPrivateListUserByRoomId(privateChat.id).observeAsState(listOf())

    // These states are reassigned during composition rather than in effects, so a branch that
    // assigns nothing leaves the value from the previous pass.
    var chatName by remember{(mutableStateOf(""))}
    var imageUrl by remember{(mutableStateOf(""))}
    var imageRes by remember{(mutableStateOf(R.drawable.no_camera))}
    var hasPicture by remember{(mutableStateOf(false))}
    var lastMessage by remember{(mutableStateOf(""))}
    var lastDate by remember { (mutableStateOf("")) }

    if(!privateChat.title.isNullOrEmpty()){
        chatName = privateChat.title.toString()
    }else{
        // Without a title, the room is named after the other members
        var listId = listOf<String>()
        // Until the room's members arrive, listId stays empty and the row shows an empty name.
        if(roomUsers.isNotEmpty()){
            for (id in roomUsers[0].idUserList){
                if(id != pcvm.currentUser) listId = listId.plus(id)
            }
        }

        var title = ""
        for (id in listId){
            // Members without a metadata entry are skipped. Each name found gets a trailing space,
            // so members Ann, Bob and the current user give "Ann Bob ".
            val index = metaUsers.indices.firstOrNull { metaUsers[it].id == id }
            if(index != null){
                title += "${metaUsers[index].name} "
            }
        }
        chatName = title
    }

    if(privateChat.picture.isNullOrEmpty()){
        if(roomUsers.isNotEmpty()){
            // More than two members count as a group and get the group placeholder. With two, the
            // avatar is the other member's profile image.
            if(roomUsers[0].idUserList.size > 2) {
                hasPicture = false
                imageRes = R.drawable.no_camera_group
            } else {
                for (id in roomUsers[0].idUserList){
                    if(id != pcvm.currentUser){
                        val index = metaUsers.indices.firstOrNull { metaUsers[it].id == id }
                        if(index != null){
                            if(!metaUsers[index].imgProfil.isNullOrEmpty()){
                                imageUrl = metaUsers[index].imgProfil.toString()
                                hasPicture = true
                            }
                        }else{
                            // The other member has no metadata entry here, so the single-person
                            // placeholder is shown.
                            imageRes = R.drawable.no_camera
                            hasPicture = false
                        }
                    }
                }
            }
        }
    } else {
        imageUrl = privateChat.picture.toString()
        hasPicture = true
    }

    if(lastMessages.isNotEmpty()){
        // last() takes the final entry for this room in the order the view model supplies.
        val listRooomLastMessages = lastMessages.filter { it.idRoom == privateChat.id }
        if(!listRooomLastMessages.isNullOrEmpty()){
            lastDate = listRooomLastMessages.last().date.toString()
        }
    }

    // The date from the block above is overwritten here when the message has text. For file
    // messages, the earlier date stays.
    if(lastMessages.isNotEmpty()){
        val listRooomLastMessages = lastMessages.filter { it.idRoom == privateChat.id }
        if(!listRooomLastMessages.isNullOrEmpty()){
            val lastMess = listRooomLastMessages.last()
            // Text takes priority. Otherwise a file message is labelled by its type, and anything
            // else falls back to "Aucun message". A file with a null typeFile leaves the preview
            // unchanged.
            if(lastMess.message != null){
                lastMessage = lastMess.message.toString()
                lastDate = lastMess.date.toString()
            }else if(lastMess.urlFile != null){
                if(lastMess.typeFile != null){
                    when(lastMess.typeFile) {
                        "img" ->{lastMessage="Picture"}
                        "video" -> {lastMessage = "Video"}
                        "audio" -> {lastMessage = "Audio"}
                        else ->{lastMessage= "Aucun message"}
                    }
                }
            }else{
                lastMessage = "Aucun message"
            }
        }else{
            // When lastMessages is empty as a whole, none of this runs and the preview keeps its
            // previous value.
            lastMessage = "Aucun message"
        }
    }

    Row(
        modifier = Modifier
            .padding(horizontal = 10.dp, vertical = 10.dp)
            .fillMaxWidth()
            .clickable {
                // The open-room index and the room view setup are done before displayRoom is
                // called.
                pcvm.updateIndexChatRoomOpen(privateChat.id)
                pcvm.WhenRoomViewAppear(privateChat.id)
                pcvm.displayRoom()
            }
        ,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            if(hasPicture) {
                // The second argument is Utils.isPremium applied to pcvm.me.
                AsyncImageBlur(imageUrl, Utils.isPremium(pcvm.me))
            } else {
                MiniProfilEmpty(imageRes, 50)
            }
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = chatName,
                    color = colorResource(R.color.textColor),
                    style = TextStyle(fontWeight = FontWeight.Bold)
                )
                Text(
                    text = lastMessage,
                    color = colorResource(R.color.textColor),
                    maxLines = 2
                )
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End
                ) {
                    // An empty lastDate means no message was found for this room, so no date line
                    // is drawn.
                    if(lastDate != ""){
                        Text(
                            Utils.showEpochDateTime(lastDate),
                            style = TextStyle(color = colorResource(R.color.subtextColor), fontSize = 12.sp)
                        )
                    }
                }
            }
        }
    }
}
