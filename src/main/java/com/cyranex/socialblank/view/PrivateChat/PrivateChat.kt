/*
 * Renders the private chat screen: a header with back and new-room buttons, a horizontal strip of
 * group last messages, and a vertical list of the user's rooms followed by admin entries. The chat
 * view model is started once when the screen is entered. The three view models are read through
 * LiveData observed as Compose state, so each new value recomposes the screen. On each composition
 * the screen also handles two one-shot requests, a pending new room and a target user left on
 * MainNav, and resets each after handling it. While the current user is an empty string, a
 * full-screen overlay blocks taps and shows a spinner.
 */
package com.cyranex.socialblank.view.PrivateChat

import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.controller.TitleScreen
import com.cyranex.socialblank.model.MetaDataUser
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel
import com.cyranex.socialblank.viewmodel.GroupViewModel
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

@Composable //private chat view
fun PrivateChatView(model:PrivateChatViewModel?, gvm: GroupViewModel, cegvm: ChatEventGroupViewModel){
    // With enabled set to false this handler does not intercept the system back press, so this
    // block does not run and the default back handling applies.
    BackHandler(enabled = false) {
        model?.WhenChatViewDisappear()
        MainNav.goBack()
    }

    val ctx = LocalContext.current

    if (model != null) {
        // Keyed on Unit, this runs once when the screen enters composition, not on recompositions;
        // the notification count call here passes false, while the header back button passes true
        // when leaving.
        LaunchedEffect(Unit) {
            Log.d("FILTER", "getself pcvm")
            model.getSelf()
            // Signs in and follows the rooms I am in.
            model.WhenChatViewAppear()

            model.gestureNotifCount(false)
        }
    }


    //derniers messages des groupes, du plus recent au plus ancien
    val lastMessages = gvm.lastMessageInGroup.observeAsState(emptyList()).value.sortedByDescending { it.date }
    // liste des room dans lesquel l'user est
    val infos = model?.privateInfosRooms?.observeAsState(emptyList())!!
    // liste reduite de messages
    val ln = model?.idRoomLastMessageReciveList?.observeAsState(emptyList())!!.value.sortedByDescending { it.date }
    //est ce que c'est une nouvelle room
    if (model?.showNewRoom!! && model.idNewRoom.isNotEmpty()){
        // The room is selected before it is displayed, and both flags are reset afterwards so the
        // next recomposition does not open the same room again.
        model.updateIndexChatRoomOpen(model.idNewRoom)
        model.displayRoom()
        model.showNewRoom = false
        model.idNewRoom = ""
    }
    // recuperation de l'id de l'user si on la pas
    if(!MainNav.idForSendMessageFromOther.isNullOrEmpty()){
        model.listNewRoom.clear()
        model.PostMetaData(
            MetaDataUser(
                MainNav.idForSendMessageFromOther!!,
                MainNav.metaName!!,
                MainNav.metaPic
            )
        )
        model.selectFriend(MainNav.idForSendMessageFromOther!!)
        model?.CheckIfRoomExist()
        MainNav.idForSendMessageFromOther = null
        MainNav.metaPic = null
        MainNav.metaName = null
    }

    Box(modifier = Modifier.fillMaxSize()
    ) {
        Column (modifier = Modifier.fillMaxWidth()){
            Row (Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically){
                // Guards the back icon against double taps: the first click sets it to true and
                // later clicks do nothing while this row stays composed.
                var info by remember { mutableStateOf(false) }
                Icon(
                    painter = painterResource(R.drawable.arrow_back),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(15.dp)
                        .size(ButtonDefaults.IconSize * 2)
                        .clickable {
                            if (info == false) {
                                info = true
                                model.gestureNotifCount(true)
                                MainNav.goBack()
                                model.WhenChatViewDisappear()
                            }

                        },
                    tint = colorResource(id = R.color.colorPrimary)
                )
                TitleScreen(R.string.chat_nav_title)
                Icon(
                    painter = painterResource(R.drawable.post_add),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(15.dp)
                        .size(ButtonDefaults.IconSize * 2)
                        .clickable {

                            // The room mode is set and friends are requested before navigating,
                            // and the pending new-room list is emptied.
                            model.newRoomOrExistant = true
                            model.getFriends_2()
                            MainNav.navigate("newChatRoom")
                            model.listNewRoom.clear()

                        },
                    tint = colorResource(id = R.color.colorPrimary)
                )
            }
            Column {
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 5.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // The add item is always first; the empty placeholder follows it only when
                    // there are no group messages.
                    item { AddRoomLazyRowItem() }
                    if (lastMessages.isEmpty()){
                        item { EmptyChatLazyRowItem() }
                    }
                    items(lastMessages) { item ->
                        Box(modifier = Modifier.clickable {
                            // Tapping a story requests the events of the group identified by the
                            // item's idReciver.
                            cegvm.requestAllEventLastGroup(
                                item.idReciver,
                                ctx
                            )
                        })
                        {
                        StoryChat(item)}
                    }
                }
               Box{
                   LazyColumn(){
                       // ChatRoomItemContent returns a function that is called with the item scope
                       // and index; ln is sorted newest first, so index 0 is the most recent room.
                       items(ln.size) {
                           i -> ChatRoomItemContent(ln, model, infos)(this, i)
                       }
                       // The placeholder depends on the room infos, not on ln, so it can appear
                       // below room items if infos is empty while ln is not.
                       if(infos?.value.isNullOrEmpty()){
                           item { EmptyChatItemList(model) }
                       }
                       val listechai= model.privateInfosRoomsAdmin
                       // Admin entries always come after the regular rooms and the placeholder.
                       items(listechai.size){
                           i -> AdminItemContent(listechai, model)(this, i)
                       }
                   }
               }
            }
        }
        // The empty press and tap handlers consume touches, so the list underneath cannot be used
        // while the spinner shows.
        if(model?.currentUser==""){
            Box(modifier = Modifier.fillMaxWidth().fillMaxHeight().pointerInput(Unit){
                detectTapGestures(
                    onPress = {

                    },
                    onTap = {

                    }
                )
            })
            {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = colorResource(id= R.color.colorPrimary))
            }
        }
    }
}
