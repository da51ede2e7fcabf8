/*
 * Screen for choosing which friends to invite to a group. ListFriendsToInviteGroup decodes the
 * view model's friends JSON into a list, draws a header with back and confirm icons, and shows one
 * card per friend in a lazy column. Each card keeps its own checkbox state and pushes it to the
 * view model through selectFriend or deselectFriend each time it composes. The confirm icon calls
 * postInvitationGroup and then goes back, so it sends whatever selection the visible and saved
 * cards have already reported.
 */
package com.cyranex.socialblank.view.Group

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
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
import com.cyranex.socialblank.viewmodel.GroupViewModel

@Composable
fun ListFriendsToInviteGroup(gvm: GroupViewModel) {
    val gson = Gson()
    // Gson needs the full generic type, because ArrayList<Friend>::class alone loses the element
    // type and the list would not be built from Friend objects.
    val typeFriends = object : TypeToken<ArrayList<Friend>>() {}.type
    // A null friends string gives an empty list. The decode is not remembered, so it runs again on
    // every recomposition of this screen.
    val dataFriends: ArrayList<Friend> = if (gvm.friends == null) arrayListOf() else (gson.fromJson(
        gvm.friends,
        typeFriends
    ) as ArrayList<Friend>)

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Prevents navigating back more than once on repeated taps
            var hasClicked by remember { mutableStateOf(false) }
            Icon(
                painterResource(R.drawable.arrow_back),
                "",
                modifier = Modifier
                    .padding(15.dp)
                    .size(ButtonDefaults.IconSize * 2)
                    .clickable(
                        onClick = {
                            if (!hasClicked) {
                                // The flag is set before navigating, so a second tap in the same
                                // composition does nothing. Because it is only remembered, it
                                // starts as false again whenever the header is composed anew.
                                hasClicked = true
                                MainNav.goBack()
                            }
                        }
                    ),
                tint = colorResource(R.color.colorPrimary)
            )

            // This icon has no tap flag, so each tap calls postInvitationGroup and then goBack.
            // The invitation call always comes before navigation.
            Icon(
                painterResource(R.drawable.check_circle),
                "",
                modifier = Modifier
                    .padding(15.dp)
                    .size(ButtonDefaults.IconSize * 2)
                    .clickable(
                        onClick = {
                            gvm.postInvitationGroup()
                            MainNav.goBack()
                        }
                    ),
                tint = colorResource(R.color.colorPrimary)
            )

        }

        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // The empty placeholder and the LazyColumn are both drawn in the Box when the list is
            // empty. The column then has zero items, and both sit at the top-start corner.
            if (dataFriends.isEmpty()) {
                EmptyListFriendWithoutAction()
            }
            LazyColumn(
                modifier = Modifier
                    .padding(horizontal = 5.dp, vertical = 0.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Items have no explicit key, so each card's saved checkbox state follows its
                // position in the list rather than the friend's id.
                items(dataFriends.size) { index: Int ->
                    val item = dataFriends[index]
                    ListFriendsToInviteCardGroup(gvm = gvm, item)
                }
            }
        }
    }
}

@Composable
fun ListFriendsToInviteCardGroup(gvm: GroupViewModel, friend: Friend) {
    // Starts unchecked the first time the card is composed; the list saves it, so it is kept when
    // the card scrolls out of view and back in. It is never read back from the view model.
    var isChecked by rememberSaveable { mutableStateOf(false) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(5.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {

            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {

                // Both null and an empty string fall back to the placeholder. For example,
                // primaryPhoto "" shows the placeholder drawable.
                if (friend.primaryPhoto != null && friend.primaryPhoto != "") {
                    // Coil loads the photo asynchronously. The width of 50 dp with aspect ratio 1f
                    // makes a 50 by 50 square, which is then cropped to a circle.
                    AsyncImage(
                        model =friend.primaryPhoto,
                        contentDescription = null,
                        modifier = Modifier
                            .width(50.dp)
                            .aspectRatio(1f)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Image(
                        painter = painterResource(R.drawable.placeholder),
                        contentDescription = "",
                        modifier = Modifier
                            .width(50.dp)
                            .aspectRatio(1f)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                }
                Text(
                    text = friend.username,
                    color = colorResource(R.color.textColor)
                )
            }
            // onCheckedChange only flips the local state. The view model learns of the change at
            // the recomposition that follows, through the call below.
            Checkbox(
                checked = isChecked,
                onCheckedChange = { isChecked = it },
                colors = CheckboxDefaults.colors(
                    checkedColor = colorResource(R.color.colorPrimary),
                    uncheckedColor = colorResource(R.color.textColor),
                ),
            )
        }
    }
    // Keeps the view model's selection in sync with the checkbox
    if (isChecked){
        // This runs during composition rather than in an effect, so it repeats on every
        // recomposition of the card. An unchecked card therefore calls deselectFriend as soon as
        // it first appears. The id is passed as its string form, for example id 42 becomes "42".
        gvm.selectFriend(friend.id.toString())
    }else{
        gvm.deselectFriend(friend.id.toString())
    }
}
