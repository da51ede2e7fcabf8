/*
 * Draws two columns of round profile buttons for another user: like and review on the left, friend
 * request and direct chat on the right. Enable flags, certification, premium and friend status are
 * read from HomeViewModel during composition, so the buttons and badges follow whatever the model
 * currently holds. Clicks call model actions, write like and visit counts back through
 * caller-owned MutableState holders, or launch sheet helpers in a coroutine scope. The chat button
 * instead fills MainNav fields and navigates to the private chat route.
 */
package com.cyranex.socialblank.view

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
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
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.HomeViewModel
import kotlinx.coroutines.launch

// Button row of the other-user screen: like, review, friend request and
// direct chat buttons with their status badges.
@Composable
fun OtherUserBnt_old(
    model: HomeViewModel?,
    user: DetailOtherUser?,
    like: MutableState<Int>,
    visit: MutableState<Int>,
    display: MutableState<DisplaySheetOtherUser>,
    bottomSheetState: ModalBottomSheetState,
) {

    // Context
    val context = LocalContext.current
    // The onClick lambdas are not suspend functions, so the sheet helpers are launched in this
    // scope; being remembered, it lives only while this composable is in composition.
    val coroutineScope = rememberCoroutineScope()

    // Layout
    Row(horizontalArrangement = Arrangement.spacedBy(15.dp), verticalAlignment = Alignment.Top) {

        Column(verticalArrangement = Arrangement.spacedBy(15.dp), horizontalAlignment = Alignment.Start) {
            // A null model, or a null flag, falls back to true, so the button stays enabled; a
            // click then does nothing because model?.like is skipped.
            val enable: Boolean = model?.enableLike?:true

            // Send like
            Button(
                onClick = {
                          user?.let {
                              // The second argument receives the new like and visit counts on
                              // success; the third is an empty lambda, so a failed like shows
                              // nothing to the user.
                              model?.like(
                                  it.id,
                                  { likes, visits ->
                                      like.value = likes
                                      // Writing both MutableState values recomposes whatever the
                                      // caller reads from them, for example a counter showing
                                      // likes and visits.
                                      visit.value = visits
                                      // The toast is raised only inside the success callback, so
                                      // it appears only after the model reports a result.
                                      Toast.makeText(context, "Like sent", Toast.LENGTH_SHORT).show()
                                  },
                                  {}
                              )
                          }
                },
                modifier = Modifier
                    .height(60.dp)
                    .aspectRatio(1f)
                    .shadow(colorResource(R.color.colorPrimary), 100.dp, 10.dp, 0.dp, 0.dp, 1.dp)
                    .clip(CircleShape),
                enabled = enable,
                colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.otherButtonColor))
            ) {
                Icon(
                    painter = painterResource(R.drawable.verified_user),
                    contentDescription = "Sender like",
                    modifier = Modifier
                        .size(50.dp),
                    tint = colorResource(R.color.colorPrimary)
                )
            }


            // The Box lets the certification badge below be drawn on top of the review button.
            Box(contentAlignment = Alignment.TopStart) {
                // As with the like button, this is enabled when the model or its flag is null.
                val enableReview: Boolean = model?.enableReview?:true

                // Send review
                Button(
                    onClick = {
                        if (Utils.isCertified(model?.me)) {
                            // The like and dislike choices and the review text are cleared on the
                            // model before the certified sheet opens, so each opening starts from
                            // empty values.
                            model?.likeBnt = false
                            model?.dislikeBnt = false
                            model?.reviewTxt = ""
                            coroutineScope.launch {
                                // Certified viewers get the review sheet; the launch returns at
                                // once and the sheet is shown inside the coroutine.
                                showCertifiedSheet(display = display, bottomSheetState = bottomSheetState)
                            }
                        } else {
                            coroutineScope.launch {
                                // Non-certified viewers get a different sheet, and the review
                                // fields are left untouched in this branch.
                                showUncertifiedSheet(display = display, bottomSheetState = bottomSheetState)
                            }
                        }
                    },
                    modifier = Modifier
                        .height(60.dp)
                        .aspectRatio(1f)
                        .shadow(colorResource(R.color.colorPrimary), 100.dp, 10.dp, 0.dp, 0.dp, 1.dp)
                        .clip(CircleShape),
                    enabled = enableReview,
                    colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.otherButtonColor))
                ) {
                    Icon(
                        painter = painterResource(R.drawable.review),
                        contentDescription = "Sender review",
                        modifier = Modifier
                            .size(50.dp),
                        tint = colorResource(R.color.colorPrimary)
                    )
                }

                // The badge appears only for viewers who are not certified, the same case in which
                // a click opens the uncertified sheet.
                if (!Utils.isCertified(model?.me)) {
                    // The 40dp top padding together with BottomCenter alignment sets this 30dp
                    // circle over the lower edge of the 60dp button.
                    Box(
                        modifier = Modifier
                            .padding(top = 40.dp)
                            .clip(CircleShape)
                            .size(30.dp)
                            .background(colorResource(R.color.background))
                            .align(Alignment.BottomCenter)
                            .padding(2.dp)
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.verified_user),
                            contentDescription = "Certified",
                            modifier = Modifier
                                .size(18.dp)
                                .align(Alignment.Center),
                            tint = colorResource(R.color.colorPrimary)
                        )
                    }
                }
            }

        }

        // The right column uses the same 15dp spacing as the left one, so the two rows of buttons
        // line up.
        Column(verticalArrangement = Arrangement.spacedBy(15.dp), horizontalAlignment = Alignment.Start) {
            // When the model or the flag is null, this defaults to true, the same as the other
            // buttons.
            val enable: Boolean = model?.enableFriendRequest?:true

            // Request friend
            Button(
                onClick = {
                    user?.let {
                        // Both callbacks are empty, so after a request the icon only changes if
                        // the model's own state, such as currentUser.friend_status, changes and
                        // triggers recomposition.
                        model?.addFriend(
                            it.id,
                            { },
                            {}
                        )
                    }
                },
                modifier = Modifier
                    .height(60.dp)
                    .aspectRatio(1f)
                    .shadow(colorResource(R.color.colorPrimary), 100.dp, 10.dp, 0.dp, 0.dp, 1.dp)
                    .clip(CircleShape),
                enabled = enable,
                colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.otherButtonColor))
            ) {
                // The icon is chosen in order of precedence. A block in either direction shows the
                // lock first. Otherwise friend_status selects the icon: pending shows the pending
                // icon, accepted shows the check, and anything else, including a null model or
                // status, shows the add-user icon. For example, a blocked user whose status is
                // accepted still shows the lock.
                Icon(
                    painter = painterResource(if (model?.isBlockedOrBlockYou() == true) {
                        R.drawable.icon_lock
                    } else when (model?.currentUser?.friend_status) {
                        FriendStatus.pending -> {
                            R.drawable.pending_friend
                        }
                        FriendStatus.accepted -> {
                            R.drawable.check
                        }
                        else -> {
                            R.drawable.user_add
                        }
                    }),
                    contentDescription = "Add_friend",
                    modifier = Modifier
                        .size(50.dp),
                    tint = colorResource(R.color.colorPrimary)
                )
            }

            Box(contentAlignment = Alignment.TopStart) {
                // When the model or the flag is null, the chat button is enabled.
                val enableChat: Boolean = model?.enableDirectChat?:true

                // Send message
                Button(
                    onClick = {
                              if (model?.isFriends() == true) {
                                  // Friends can open the chat whether or not the viewer is
                                  // premium.
                                  user?.let {
                                      // The target id, name and picture are stored on MainNav
                                      // before navigate is called. The name falls back to an empty
                                      // string, and the picture is the first photo's url, or an
                                      // empty string when there are no photos or that url is null.
                                      MainNav.idForSendMessageFromOther = it.id.toString()
                                      MainNav.metaName = it.username?:""
                                      MainNav.metaPic = if (it.photos.isNotEmpty()){it.photos[0].url?:""} else ""
                                      MainNav.navigate("privateChat")
                                  }
                              } else {
                                  // Non-friends can open the chat only if the viewer is premium,
                                  // and then they follow the same navigation steps as friends.
                                  if (Utils.isPremium(model?.me)) {
                                      user?.let {
                                          MainNav.idForSendMessageFromOther = it.id.toString()
                                          MainNav.metaName = it.username?:""
                                          MainNav.metaPic = if (it.photos.isNotEmpty()){it.photos[0].url?:""} else ""
                                          MainNav.navigate("privateChat")
                                      }
                                  } else {
                                      // Non-premium viewers who are not friends see the premium
                                      // sheet instead of being navigated.
                                      coroutineScope.launch {
                                          showPremiumSheet(display = display, bottomSheetState = bottomSheetState)
                                      }
                                  }
                              }
                    },
                    modifier = Modifier
                        .height(60.dp)
                        .aspectRatio(1f)
                        .shadow(colorResource(R.color.colorPrimary), 100.dp, 10.dp, 0.dp, 0.dp, 1.dp)
                        .clip(CircleShape),
                    enabled = enableChat,
                    colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.otherButtonColor))
                ) {
                    Icon(
                        painter = painterResource(R.drawable.direct_chat),
                        contentDescription = "Sender message",
                        modifier = Modifier
                            .size(50.dp),
                        tint = colorResource(R.color.colorPrimary)
                    )
                }

                // The crown appears only when isFriends returns exactly false and the viewer is
                // not premium. This matches the click branch that opens the premium sheet. A null
                // model yields null here, so no crown is drawn.
                if (model?.isFriends() == false && !Utils.isPremium(model?.me)) {
                    Box(
                        modifier = Modifier
                            .padding(top = 40.dp)
                            .clip(CircleShape)
                            .size(30.dp)
                            .background(colorResource(R.color.background))
                            .align(Alignment.BottomCenter)
                            .padding(2.dp)
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.icon_crown),
                            contentDescription = "Premium",
                            modifier = Modifier
                                .size(18.dp)
                                .align(Alignment.Center),
                            tint = colorResource(R.color.colorPrimary)
                        )
                    }
                }
            }

        }
    }
}
