/*
 * Renders a screen for picking friends to put in a new or existing private chat room.
 * NewChatRoomFriend decodes the view model's friends JSON into Friend objects, draws a back icon
 * and a confirm icon, and lists one NewChatFriendCard per friend. Each card keeps its own checkbox
 * state and, on every recomposition, writes it into the view model through selectFriend or
 * deselectFriend. The confirm icon then reads that selection from myListNewRoom and, depending on
 * newRoomOrExistant, calls CheckIfRoomExist or AddFriendToRoom before navigating back.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.EmptyListFriendWithoutAction
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.Friend
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

@Composable
fun NewChatRoomFriend(model: PrivateChatViewModel?) {
    // The parse is not remembered, so it runs again on every recomposition; a null model or a null
    // friends string yields an empty list, which is what the preview gets.
    val gson = Gson()
    // The anonymous TypeToken subclass keeps the generic ArrayList<Friend> type at runtime, so
    // Gson builds Friend elements instead of untyped maps.
    val type = object : TypeToken<ArrayList<Friend>>() {}.type
    val listfriends: ArrayList<Friend> = if (model?.friends == null) {
        ArrayList()
    } else {
        gson.fromJson(model.friends, type)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically){
            // One-shot flag: it is set before goBack, so extra taps in the same composition are
            // ignored and navigation back is triggered at most once.
            val clicked = remember { mutableStateOf(false) }
            Icon(
                painter = painterResource(id = R.drawable.arrow_back),
                contentDescription = "",
                modifier = Modifier
                    .padding(15.dp)
                    .size(ButtonDefaults.IconSize * 2)
                    .clickable {
                        if(!clicked.value){
                            clicked.value = true
                           MainNav.goBack()
                        }
                    },
                tint = colorResource(id = R.color.colorPrimary)
            )

            Icon(
                painter = painterResource(id = R.drawable.check_circle),
                contentDescription = "",
                modifier = Modifier
                    .padding(15.dp)
                    .size(ButtonDefaults.IconSize * 2)
                    .clickable {
                        // Confirm only acts when at least one friend id has been selected into
                        // myListNewRoom; with an empty selection the tap does nothing and the
                        // screen stays open.
                        if (model?.myListNewRoom?.isEmpty()!! == false){
                            // When newRoomOrExistant is true, the selection goes to
                            // CheckIfRoomExist; otherwise the friends are added to the room whose
                            // id is in idChatRoomOpen.
                            if (model!!.newRoomOrExistant){
                                model.CheckIfRoomExist()
                            }
                            else{
                                model.AddFriendToRoom(model.idChatRoomOpen)
                            }

                            MainNav.goBack()
                        }

                    },
                tint = colorResource(id = R.color.colorPrimary)
            )
        }

        Box(contentAlignment = Alignment.TopStart, modifier = Modifier){

            // The empty-list placeholder and the LazyColumn share this Box, so the column is still
            // composed, with zero items, on top of the placeholder.
            if (listfriends.isEmpty()) {
                EmptyListFriendWithoutAction()
            }
            LazyColumn(
                modifier = Modifier
                    .padding(horizontal = 5.dp, vertical = 0.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ){
                // Items are addressed by index, one card per decoded friend; when the model is
                // null no cards are drawn even if the list has entries.
                items(listfriends.size){i->

                    // récupération ami de la liste
                    val friend = listfriends[i]

                    if (model != null) {
                        NewChatFriendCard(model, friend)
                    }
                }// fin items

            }// fin LazyColumn
        }



    }

}


/**
 * Shows one friend's photo, username and checkbox. The checked state is saved with
 * rememberSaveable, so it survives configuration changes. After each composition pass it is
 * mirrored into the view model's selection by friend id.
 */
@Composable
fun NewChatFriendCard(pcvm: PrivateChatViewModel, friend:Friend) {

    // Variable d'état : ami coché ou non
    val clicked = rememberSaveable { mutableStateOf(false) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(5.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ){

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ){


            Row (modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically){


                // SI photo de profil présente
                if(friend.primaryPhoto != null && friend.primaryPhoto != "")
                {
                    // A remote photo is loaded only when primaryPhoto is neither null nor empty;
                    // otherwise the local placeholder drawable is shown, cropped to the same 50 dp
                    // circle.
                    AsyncImage(
                        model = friend.primaryPhoto, contentDescription = null,
                        modifier = Modifier
                            .width(50.dp)
                            .aspectRatio(1f)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop)
                }
                else{

                    // SINON : photo par défaut
                    Image(painter = painterResource(id = R.drawable.placeholder), contentDescription = "", modifier = Modifier
                        .width(50.dp)
                        .aspectRatio(1f)
                        .clip(CircleShape),
                        contentScale = ContentScale.Crop)


                }// fin if else image de profil




                Text(friend.username, color = colorResource(id = R.color.textColor))
            }


            // Toggling the box only updates local state; the change reaches the view model through
            // the select/deselect call below on the next recomposition.
            Checkbox(checked = clicked.value, onCheckedChange = { clicked.value = it
            }, colors = CheckboxDefaults.colors(
                checkedColor = colorResource(id = R.color.colorPrimary),
                uncheckedColor = colorResource(id = R.color.textColor),

            ),
            )

        }

    }


    // reporte l'état de la case dans la sélection du modèle
    if (clicked.value == true)
    { pcvm.selectFriend(friend.id.toString())}
    else {
        // This runs on every recomposition, so an unchecked card calls deselectFriend even if it
        // was never selected, and a checked card calls selectFriend repeatedly with the same id.
        pcvm.deselectFriend(friend.id.toString())
    }




}


@Preview(showBackground = true)
@Composable
fun NewChatRoomFriendPreview(){

    // A null model produces an empty friend list, so the preview shows the two icons and the
    // empty-list placeholder only.
    NewChatRoomFriend(null)

}
