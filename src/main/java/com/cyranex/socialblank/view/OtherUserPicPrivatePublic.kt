/*
 * Renders the picture section of another user's profile as a column holding two headings above a
 * full-width box with two square halves. The left half always holds the public pictures. The right
 * half holds one of three things: the private pictures, a placeholder for an empty private album,
 * or a locked-album explanation. Which content appears depends on the model's stateLoadOtherUser,
 * the user's friend_status and the model's showPrivatePic flag, and the two eye buttons flip that
 * flag. A tap on either pager writes pictures into the shared display state and then shows the
 * modal bottom sheet, and the caller passes both of these in. The viewer's accountType is used
 * only to derive the premium flag given to both pagers.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.ImagePagerOtherUser
import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.model.FriendStatus
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.HomeViewModel
import kotlinx.coroutines.launch

// Picture section of another user's profile: public pager, private pictures
// (or placeholders) and the show/hide buttons for the private album.
@ExperimentalMaterialApi
@Composable
fun OtherUserPicPrivatePublic(model: HomeViewModel?, user: DetailOtherUser?, accountType: String?, display: MutableState<DisplaySheetOtherUser>,
                              bottomSheetState: ModalBottomSheetState){
    // Opening the sheet is a suspend call, so taps launch it in this scope, which is cancelled
    // when this composable leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // The 0.9 width is a fraction of the parent, and every size below is a share of it. On a
    // 400.dp screen, for example, the column is 360.dp wide, so each square half is 172.8.dp and
    // the gap between them is 14.4.dp.
    Column(modifier = Modifier.fillMaxWidth(0.9f), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start,) {
        // SpaceBetween pushes the public heading to the start and the private heading to the end,
        // so each heading sits above its own square. Top alignment keeps both headings level at
        // the top if one wraps onto a second line.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            // Start padding here and end padding on the private title keep both headings 10.dp
            // from the row edges.
            Text(text = stringResource(id = R.string.public_event_group), fontSize = 20.sp, fontWeight = FontWeight.Bold,
                color = colorResource(id = R.color.textColor), modifier = Modifier.padding(start = 10.dp))
            // The private heading is drawn for every friend status and every load state. Only the
            // content of the box below changes with them.
            Text(text = stringResource(id = R.string.private_event_group), fontSize = 20.sp, fontWeight = FontWeight.Bold,
                color = colorResource(id = R.color.textColor), modifier = Modifier.padding(end = 10.dp))
        }

        // This single parent lets the two 0.48-wide squares pin themselves to CenterStart and
        // CenterEnd with align. In the loading and error states the placeholder fills the box
        // instead of the squares.
        Box(Modifier.fillMaxWidth())
        {
            // A null model renders nothing in this box, while the section titles above still show.
            model?.let {
                // Each load state chooses what the box shows. A state outside the three listed
                // falls into the else branch and leaves the box empty.
                when (model.stateLoadOtherUser) {
                    // Pictures are drawn only when the load has finished and the user is non-null.
                    // Every other combination falls back to a placeholder or to nothing.
                    Constants.StateLoadSimple.loaded -> {
                        // The user is checked here, inside the loaded branch, so a finished load
                        // that returned no user still shows the loading placeholder rather than
                        // failing.
                        if (user != null) {
                            // An empty photo list gives the pager an empty array rather than
                            // skipping it.
                            val urls = user.photos.map { it.url }.toTypedArray().ifEmpty { emptyArray() }
                            // Two boxes of 0.48 width, aligned start and end, leave a 0.04 width
                            // gap between them.
                            Box(Modifier.fillMaxWidth(0.48f).aspectRatio(1f).align(Alignment.CenterStart))
                            {
                                // The premium flag is derived from the viewer's account type and
                                // passed to the pager, and the private pager below gets the same
                                // flag.
                                ImagePagerOtherUser.MakePager(sliderList = urls, userIsPremium = Utils.isPremium(accountType)) {
                                    // Each tap starts its own coroutine, so several quick taps
                                    // launch several show calls on the same sheet state.
                                    coroutineScope.launch {
                                        // The display mode is set before the sheet is shown, so
                                        // the sheet already holds the pictures content when it
                                        // appears.
                                        display.value = DisplaySheetOtherUser.pictures
                                        // show() suspends while the sheet animates open. If the
                                        // scope is cancelled first, the coroutine stops before the
                                        // sheet finishes opening, but display has already been set
                                        // to pictures.
                                        bottomSheetState.show()
                                    }
                                }
                            }
                            // The private album is shown only when the friend status is accepted.
                            // Every other status gets the explanatory placeholder instead.
                            if(user.friend_status == FriendStatus.accepted){
                                // This square uses the same 0.48 width and 1:1 aspect ratio as the
                                // public square, so both halves keep equal height at any screen
                                // width.
                                Box(Modifier.fillMaxWidth(0.48f).aspectRatio(1f).align(Alignment.CenterEnd))
                                {
                                    // Children of the outer box draw in order: this pager or
                                    // placeholder first, then the hide button, then the overlay
                                    // when pictures are hidden. The overlay therefore covers the
                                    // hide button, and only the centre button can be pressed.
                                    Box {
                                        // A private list that is null or empty shows the
                                        // no-picture background, and the hide and reveal buttons
                                        // still appear above it.
                                        if (user.photos_private != null && user.photos_private!!.isNotEmpty()) {
                                            // This line reads photos_private again with !!, and
                                            // that depends on it still being the same non-null,
                                            // non-empty list checked on the line above.
                                            val privateUrls = user.photos_private!!.map { it.url }.toTypedArray().ifEmpty { emptyArray() }
                                            // The private pager gets the same premium flag and the
                                            // same callback as the public pager. The sheet
                                            // therefore receives pictures as the display mode in
                                            // both cases and cannot tell from display which album
                                            // was tapped.
                                            ImagePagerOtherUser.MakePager(sliderList = privateUrls, userIsPremium = Utils.isPremium(accountType)) {
                                                coroutineScope.launch {
                                                    // The display mode is written before show(),
                                                    // matching the order used by the public pager.
                                                    display.value = DisplaySheetOtherUser.pictures
                                                    bottomSheetState.show()
                                                }
                                            }
                                        } else {
                                            // The empty-album image keeps the square's 1:1 shape,
                                            // is cropped to fill it and is clipped to the same
                                            // 20.dp corners as the hidden-picture overlay. The
                                            // hide and reveal buttons stack above it exactly as
                                            // they do above the pager.
                                            Image(
                                                painter = painterResource(id = R.drawable.no_pic_background),
                                                contentDescription = null,
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .aspectRatio(1F)
                                                    .clip(RoundedCornerShape(20.dp)),
                                                contentScale = ContentScale.Crop)
                                        }
                                    }

                                    //-----------------Display button pic private-----------------
                                    Button(onClick = { model.showPrivatePic = false },
                                        modifier = Modifier
                                            .padding(10.dp)
                                            .align(Alignment.TopEnd)
                                            .height(60.dp)
                                            .aspectRatio(1F).shadow(
                                                elevation = 5.dp,
                                                shape = CircleShape,
                                                ambientColor = colorResource(id = R.color.colorPrimary),
                                                spotColor = colorResource(id = R.color.colorPrimary)
                                            ),
                                        colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.otherButtonColor))
                                    )
                                    {
                                        // The hide button sits at the top end with 10.dp padding
                                        // and a 60.dp height. It uses the same eye drawable as the
                                        // centre reveal button, so the only visible difference
                                        // between the two states is the button's position and the
                                        // overlay.
                                        Icon(painter = painterResource(id = R.drawable.icon_eye), contentDescription = null)
                                    }

                                    //-----------------Display private pic - before check----------------
                                    if (!model.showPrivatePic) {
                                        // This overlay is drawn last, so it sits above the private
                                        // pager and its hide button.
                                        Box {
                                            // The pointerInput gives the overlay its own tap
                                            // handler, so taps on the hidden picture stop here and
                                            // never reach the pager beneath, which would otherwise
                                            // open the sheet.
                                            Image(
                                                painter = painterResource(id = R.drawable.private_pic),
                                                contentDescription = null,
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .aspectRatio(1F)
                                                    .clip(RoundedCornerShape(20.dp))
                                                    .background(color = colorResource(id = R.color.background))
                                                    .blur(4.dp)
                                                    .pointerInput(Unit) {
                                                        // Taps on the hidden picture are consumed without action
                                                        detectTapGestures(onTap = { })
                                                    },
                                                contentScale = ContentScale.Crop
                                            )
                                            // Setting the flag to true removes this whole overlay
                                            // on the next recomposition.
                                            Button(onClick = { model.showPrivatePic = true },
                                                modifier = Modifier
                                                    .align(Alignment.Center)
                                                    .height(60.dp)
                                                    .aspectRatio(1F).shadow(
                                                        elevation = 5.dp,
                                                        shape = CircleShape,
                                                        ambientColor = colorResource(id = R.color.colorPrimary),
                                                        spotColor = colorResource(id = R.color.colorPrimary)
                                                    ),
                                                colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.otherButtonColor))
                                            )
                                            {
                                                // Both eye buttons write showPrivatePic on the model
                                                // rather than in local remembered state, so the
                                                // hidden or shown choice lasts as long as the model
                                                // does, not just as long as this composable.
                                                Icon(painter = painterResource(id = R.drawable.icon_eye), contentDescription = null)
                                            }
                                        }
                                    }
                                }
                            }else{
                                // A status other than accepted keeps the same square size and end
                                // alignment as the accepted branch, so the layout does not shift
                                // when the friend status changes.
                                Box(Modifier.fillMaxWidth(0.48f).aspectRatio(1f).align(Alignment.CenterEnd))
                                {
                                    // The sub title, icon and body resources explain the locked
                                    // album to someone who is not an accepted friend.
                                    OtherUserEmptyPrivatePic(
                                        R.string.private_album_sub_title,
                                        R.drawable.icon_eye,
                                        R.string.private_album_body)
                                }
                            }

                        }else{
                            // A finished load with a null user shows the loading placeholder
                            // rather than an empty section.
                            OtherUserSectionPicLoading()
                        }
                    }
                    // While loading, the placeholder replaces both halves, not only the private
                    // one.
                    Constants.StateLoadSimple.isLoading -> {
                        OtherUserSectionPicLoading()
                    }
                    // A failed load shows the same loading placeholder, and this section shows no
                    // error message.
                    Constants.StateLoadSimple.error -> {
                        // An error is handled the same way as loading, so the section looks
                        // identical whether the load failed or is still in progress.
                        OtherUserSectionPicLoading()
                    }
                    else -> {}
                }
            }
        }
    }
}
