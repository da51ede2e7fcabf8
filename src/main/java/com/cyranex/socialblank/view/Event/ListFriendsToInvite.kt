/*
 * Shows a screen for choosing which friends to invite to an event, built from the friends JSON
 * string held by the EventViewModel. The string is parsed into a list of Friend, which feeds a
 * lazy list of cards, each with an avatar, a username and a checkbox. Each card passes its
 * checkbox state to the view model through selectFriend or deselectFriend. The confirm icon in the
 * header checks evm.listFriendInvite, and only if it is non-empty does it call postInvitationEvent
 * and navigate back. The view model is the only state shared between the header and the cards.
 */
package com.cyranex.socialblank.view.Event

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.EmptyListFriendWithoutAction
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.Friend
import com.cyranex.socialblank.viewmodel.EventViewModel

import java.lang.reflect.Type

@Composable
fun ListFriendsToInvite(evm: EventViewModel) {
    val gson = Gson()
    // A TypeToken is needed because the generic element type is erased at runtime, and Gson must
    // know it is building Friend objects rather than maps.
    val type: Type = object : TypeToken<ArrayList<Friend?>?>() {}.type
    val json = evm.friends
    // A null friends string yields an empty list, which leads to the empty-state view below. The
    // parsing runs again on every recomposition of this function.
    val list: ArrayList<Friend> = if (json == null) ArrayList() else gson.fromJson(json, type)
    // This is plain remember, not rememberSaveable, so the flag lasts only while this composable
    // stays in the composition.
    val triggeredGoBack = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxWidth(),

        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,


        ) {

        Row (
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.arrow_back),
                contentDescription = "",
                modifier = Modifier
                    .padding(15.dp)
                    .size(ButtonDefaults.IconSize * 2)
                    .clickable {
                        // Only the first tap navigates back. Further taps before the screen leaves
                        // are ignored, so goBack is not called twice.
                        if(!triggeredGoBack.value){
                            triggeredGoBack.value = true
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
                        // With no selection, or a null listFriendInvite, the tap does nothing and
                        // the screen stays open. Otherwise the invitation is posted before
                        // navigating back.
                        if(evm.listFriendInvite!=null && !evm.listFriendInvite!!.isEmpty()){
                            evm.postInvitationEvent()
                            MainNav.goBack()
                        }
                    },

                tint = colorResource(id = R.color.colorPrimary)
            )
        }
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart){
            // The empty-state view is drawn in addition to the list, not instead of it. Both sit
            // in the same Box, and with zero items the LazyColumn draws nothing over it.
            if(list.isEmpty())
                EmptyListFriendWithoutAction()

            LazyColumn(
                modifier = Modifier
                    .padding(horizontal = 5.dp)
                    .fillMaxSize(),
                reverseLayout = false,
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // No key is given, so each card's saved checkbox state follows its position in the
                // list rather than the friend's id.
                items(list.size) { i ->
                    ListFriendsToInviteCard(
                        evm,
                        list[i]

                    )
                }
            }
        }
    }
}
@Composable
fun ListFriendsToInviteCard(
    evm: EventViewModel,
    friend: Friend,
){
    // The card starts unchecked the first time it is composed. Its checked state is saved by the
    // list, so it is kept when the card scrolls out of view and back in.
    val checked = rememberSaveable{ mutableStateOf(false) }
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(5.dp),
        horizontalArrangement =  Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    )
    {
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp),
            horizontalArrangement =  Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ){
            Row ( modifier = Modifier, horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically)
            {
                // A null or empty photo value shows the local placeholder. Any other value is
                // handed to Coil to load, with the same 50dp circular crop.
                if( (friend.primaryPhoto == null) || (friend.primaryPhoto == "") ){
                    Image(
                        painter = painterResource(id = R.drawable.placeholder),
                        contentDescription = "",
                        modifier = Modifier
                            .width(50.dp)
                            .aspectRatio(1f)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                }else{
                    AsyncImage(
                        model = friend.primaryPhoto,
                        contentDescription = null,
                        modifier = Modifier
                            .width(50.dp)
                            .aspectRatio(1f) // Keep the aspect ratio to maintain proportions
                            .clip(CircleShape), // Clip the image to a circle shape
                        contentScale = ContentScale.Crop // Scale the image to fill the circle
                    )
                }
                Text(
                    text = friend.username,
                    color = colorResource(id = R.color.textColor)
                )

            }
            Checkbox(

                checked = checked.value,
                onCheckedChange = { checked.value = it },
                colors = CheckboxDefaults. colors(
                    checkedColor = colorResource(id = R.color.colorPrimary),
                    uncheckedColor= colorResource(id =R.color.textColor)
                )
            )
        }

    }
    // This runs during composition rather than in onCheckedChange, so it reports the state every
    // time the card is composed. That includes the first, unchecked composition, which calls
    // deselectFriend. Toggling the box changes checked.value, which recomposes the card and sends
    // the new state.
    if(checked.value)
        // The id is sent as its string form, for example an id of 42 is passed as "42".
        evm.selectFriend(friend.id.toString())
    else
        evm.deselectFriend((friend.id.toString()))
}
