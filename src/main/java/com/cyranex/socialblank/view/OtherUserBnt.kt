/*
 * Draws the bar of four round action buttons shown on another user's profile: like, review, add
 * friend and direct chat. It reads its state from HomeViewModel: the load state, the four enable
 * flags, me, currentUser, isFriends and isBlockedOrBlockYou. Its effects leave through three
 * paths. Like counts go into the caller's like and visit states. Review, certification and premium
 * prompts are shown by setting display and then opening the shared bottom sheet. Chat is opened by
 * filling the MainNav fields and navigating. Certification and premium status come from Utils
 * checks on model.me, made at tap time and again for each badge.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.controller.shadow
import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.model.FriendStatus
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.HomeViewModel
import kotlinx.coroutines.launch

// Row of action buttons for another user (like, review, add friend, direct chat)
// with their badges, falling back to the loading row.
@ExperimentalMaterialApi
@Composable
fun OtherUserBnt(model: HomeViewModel?, user:DetailOtherUser?, like:MutableState<Int>, visit:MutableState<Int>, display: MutableState<DisplaySheetOtherUser>, bottomSheetState: ModalBottomSheetState ){
    val context = LocalContext.current
    // bottomSheetState.show() suspends, so it needs a scope tied to this composition rather than
    // running inside the click lambda.
    val coroutineScope = rememberCoroutineScope()
    // fillMaxWidth(0.9f) takes 90% of the available width; on a 400dp screen that is 360dp. The
    // 20dp padding comes after the background, so the buttons sit 20dp inside the coloured edge,
    // and SpaceEvenly spreads them across what remains.
    Row(
        Modifier
            .fillMaxWidth(0.9f)
            .clip(RoundedCornerShape(20.dp))
            .background(colorResource(R.color.otherButtonColor))
            .padding(20.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null model has no load state to read, so it shows the same placeholder row as loading.
        if (model != null) {
            // The real buttons appear only when the state is loaded and a user is present. The
            // isLoading and error states both fall back to the placeholder.
            when (model.stateLoadOtherUser) {
                // Only this branch builds real buttons; every other path ends in
                // OtherUserbntLoading.
                Constants.StateLoadSimple.loaded -> {
                    // The four buttons share one modifier chain. height 60dp with aspectRatio(1f)
                    // gives a 60 by 60 square, and clip(CircleShape) rounds it. Each button's
                    // enable flag comes from the view model, so a false flag greys the button out
                    // and ignores taps.
                    if(user != null) {
                        // On success the new like and visit counts go into the caller's shared
                        // state, so other views reading them update together. The failure callback
                        // does nothing.
                        Button(
                            onClick = {
                                model.like(user.id, { likes, visits ->
                                    like.value = likes
                                    // Both counts come from the same success callback, so the two
                                    // values change together.
                                    visit.value = visits
                                }, {})
                            },
                            modifier = Modifier
                                .height(60.dp)
                                .aspectRatio(1f)
                                .shadow(
                                    colorResource(R.color.colorPrimary),
                                    100.dp,
                                    10.dp,
                                    0.dp,
                                    0.dp,
                                    1.dp
                                )
                                .clip(
                                    CircleShape
                                ),
                            enabled = model.enableLike,
                            colors = ButtonDefaults.buttonColors(
                                colorResource(R.color.otherButtonColor)
                            )
                        ) {
                            // The button's RowScope is passed in as the argument for the icon
                            // content.
                            OtherUserLikeIcon(this)
                        }

                        // The Box stacks the button and its badge. The badge is 30dp wide and 70dp
                        // tall (40dp top padding plus 30dp), so the Box is 60 by 70. Aligned to
                        // the bottom centre, the visible circle spans 40 to 70dp: it overlaps the
                        // button's lower 20dp and hangs 10dp below it.
                        Box {
                            // The certification check runs at tap time, so a change in model.me
                            // takes effect on the next tap without rebuilding the button.
                            Button(
                                onClick = {
                                    if(Utils.isCertified(model.me)){
                                        // The review form is cleared before the sheet opens so an
                                        // earlier review's choices and text do not carry over.
                                        model.likeBnt = false
                                        model.dislikeBnt = false
                                        // An empty string is the cleared review text.
                                        model.reviewTxt = ""
                                        coroutineScope.launch {
                                            // The sheet content is chosen before show() is called,
                                            // so the sheet opens already holding the right
                                            // content.
                                            display.value = DisplaySheetOtherUser.review
                                            // show() suspends while the sheet animates open, which
                                            // is why it runs in the launched coroutine.
                                            bottomSheetState.show()
                                        }
                                    }else{
                                        // This branch skips the form reset, because the review
                                        // form is not opened.
                                        coroutineScope.launch {
                                            // An uncertified user gets the certification sheet
                                            // instead of the review form.
                                            display.value = DisplaySheetOtherUser.certified
                                            // This uses the same order as the review branch:
                                            // content first, then show().
                                            bottomSheetState.show()
                                        }
                                    }
                                },
                                modifier = Modifier
                                    .height(60.dp)
                                    .aspectRatio(1f)
                                    .shadow(
                                        colorResource(R.color.colorPrimary),
                                        100.dp,
                                        10.dp,
                                        0.dp,
                                        0.dp,
                                        1.dp
                                    )
                                    .clip(
                                        CircleShape
                                    ),
                                enabled = model.enableReview,
                                colors = ButtonDefaults.buttonColors(
                                    colorResource(R.color.otherButtonColor)
                                )
                            ) {
                                // The button's RowScope is passed in, as for the like icon.
                                OtherUserReviewIcon(this)
                            }
                            // Badge shown while the current user is not certified
                            if (!Utils.isCertified(model.me)) {
                                // This badge's condition matches the certification check in the
                                // click handler above. If one changes, the other must too, or the
                                // badge will not match what a tap does.
                                Box(
                                    Modifier
                                        .padding(top = 40.dp)
                                        .clip(CircleShape)
                                        .size(30.dp)
                                        .background(colorResource(R.color.background))
                                        .align(Alignment.BottomCenter)
                                        .padding(2.dp)
                                ){
                                   // The 30dp circle minus 2dp inner padding on each side leaves
                                   // 26dp, and the 18dp icon is centred inside it.
                                   Icon(
                                        painter = painterResource(id = R.drawable.verified_user),
                                        "Certified",
                                        modifier = Modifier
                                            .size(18.dp)
                                            .align(Alignment.Center),
                                        tint = colorResource(R.color.colorPrimary)
                                    )
                                }
                            }
                        }
                        // Both callbacks are empty, so the icon only reflects a new status once
                        // model.currentUser changes.
                        Button(
                            onClick = {
                                model.addFriend(
                                    user.id,
                                    {},
                                    {}
                                )
                            },
                            modifier = Modifier
                                .height(60.dp)
                                .aspectRatio(1f)
                                .shadow(
                                    colorResource(R.color.colorPrimary),
                                    100.dp,
                                    10.dp,
                                    0.dp,
                                    0.dp,
                                    1.dp
                                )
                                .clip(
                                    CircleShape
                                ),
                            enabled = model.enableFriendRequest,
                            colors = ButtonDefaults.buttonColors(
                                colorResource(R.color.otherButtonColor)
                            ),
                        ) {
                            // A block in either direction overrides the friend status, so the lock
                            // icon wins over any other state.
                            Icon(
                                painter = painterResource(
                                    id = if (model.isBlockedOrBlockYou) R.drawable.icon_lock
                                    else
                                    when(model.currentUser?.friend_status){
                                        // A missing status counts as no friendship and shows the
                                        // add icon.
                                        null, FriendStatus.none -> R.drawable.user_add
                                        // The when is used as an expression, so it must cover
                                        // every status. A new FriendStatus value needs a branch
                                        // here before this compiles.
                                        FriendStatus.pending -> R.drawable.pending_friend
                                        // An accepted friendship shows a check. The button itself
                                        // still calls addFriend on tap unless enableFriendRequest
                                        // turns it off.
                                        FriendStatus.accepted -> R.drawable.check
                                        // A rejected request shows the add icon again, the same as
                                        // having no request.
                                        FriendStatus.rejected -> R.drawable.user_add
                                    }
                                ),
                                "Add_friend",
                                modifier = Modifier
                                    .size(50.dp),
                                tint = colorResource(R.color.colorPrimary)
                            )
                        }
                        // This uses the same stacking as the review Box: a 60dp button with a 30dp
                        // badge overlapping its lower edge.
                        Box {
                            // Friendship is checked first, so a friend never needs premium to open
                            // the chat.
                            Button(
                                onClick = {
                                    if (model.isFriends) {
                                        // The MainNav fields are set before navigate(), so the
                                        // privateChat screen can read the target id, name and
                                        // picture when it opens.
                                        MainNav.idForSendMessageFromOther = user.id.toString()
                                        // A missing username becomes an empty string.
                                        MainNav.metaName = user.username ?: ""
                                        // With no photos, or a null first url, the picture becomes
                                        // an empty string. Only the first photo is used.
                                        MainNav.metaPic =
                                            if (user.photos.isNotEmpty()) (user.photos[0].url
                                                ?: "") else ""
                                        // The route name must match the privateChat destination
                                        // registered with MainNav.
                                        MainNav.navigate(
                                            "privateChat"
                                        )
                                    } else if (Utils.isPremium(model.me)) {
                                        // This repeats the friend branch's assignments. Both
                                        // copies must fill the same fields, or a premium
                                        // non-friend would open the chat with different data.
                                        MainNav.idForSendMessageFromOther = user.id.toString()
                                        MainNav.metaName = user.username ?: ""
                                        // Only the first photo is checked. For example, photos
                                        // [url null, url "b"] give an empty picture even though a
                                        // second url exists.
                                        MainNav.metaPic =
                                            if (user.photos.isNotEmpty()) (user.photos[0].url
                                                ?: "") else ""
                                        // This uses the same route as the friend branch, so both
                                        // paths land on the same screen.
                                        MainNav.navigate(
                                            "privateChat"
                                        )
                                    } else {
                                        // A user who is neither a friend nor premium gets the
                                        // premium sheet instead of the chat.
                                        coroutineScope.launch {
                                            // The premium sheet follows the same set-then-show
                                            // order as the other sheets.
                                            display.value = DisplaySheetOtherUser.premium
                                            bottomSheetState.show()
                                        }
                                    }
                                },
                                modifier = Modifier
                                    .height(60.dp)
                                    .aspectRatio(1f)
                                    .shadow(
                                        colorResource(R.color.colorPrimary),
                                        100.dp,
                                        10.dp,
                                        0.dp,
                                        0.dp,
                                        1.dp
                                    )
                                    .clip(
                                        CircleShape
                                    ),
                                enabled = model.enableDirectChat,
                                colors = ButtonDefaults.buttonColors(
                                    colorResource(R.color.otherButtonColor)
                                )
                            ) {
                                // The send icon is 50dp inside the 60dp circle, the same size as
                                // the friend icon.
                                Icon(
                                    painterResource(R.drawable.send),
                                    "Chat",
                                    modifier = Modifier.size(50.dp),
                                    tint = colorResource(R.color.colorPrimary)
                                )
                            }
                            // Badge shown while chatting needs premium (not friends, not premium)
                            if (!model.isFriends && !Utils.isPremium(model.me)) {
                                // This badge's condition is the negation of the two chat branches
                                // in the click handler. Keep them in sync so the crown shows
                                // exactly when a tap opens the premium sheet.
                                Box(
                                    Modifier
                                        .padding(top = 40.dp)
                                        .clip(CircleShape)
                                        .size(30.dp)
                                        .background(colorResource(R.color.background))
                                        .align(Alignment.BottomCenter)
                                        .padding(2.dp)
                                ){
                                    // The crown badge uses the same 30dp circle and centred 18dp
                                    // icon as the certification badge.
                                    Icon(
                                        painter = painterResource(id = R.drawable.icon_crown),
                                        "Premium",
                                        modifier = Modifier
                                            .size(18.dp)
                                            .align(Alignment.Center),
                                        tint = colorResource(R.color.colorPrimary)
                                    )
                                }
                            }
                        }
                    }else{
                        // The state is loaded but no user is available yet, so the placeholder row
                        // stays.
                        OtherUserbntLoading()
                    }
                }
                // Loading and error look the same here, and this row offers no retry.
                Constants.StateLoadSimple.isLoading,
                Constants.StateLoadSimple.error->{
                    // This is the same placeholder used for a loaded state with no user and for a
                    // null model.
                    OtherUserbntLoading()
                }
            }
        }else{
            // A null model skips all view-model reads, so none of the buttons or badges are built.
            OtherUserbntLoading()
        }
    }
}
