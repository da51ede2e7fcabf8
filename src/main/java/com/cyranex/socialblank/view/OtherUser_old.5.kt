/*
 * Draws the private-album section of another user's profile as a Compose column: a title box, then
 * content chosen by friendship status. Only an accepted friendship shows the photos; any other
 * status, or a null user, shows an explanatory placeholder instead. Within the accepted case, the
 * showPrivatePic flag decides whether a blurred cover with a reveal button sits on top of the
 * pager, and a corner button sets it back. Tapping a photo in the pager launches a coroutine that
 * opens the private-picture bottom sheet through the shared display state and sheet state.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.EmptyPrivatePic
import com.cyranex.socialblank.controller.ImagePager
import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.model.FriendStatus
import com.cyranex.socialblank.model.Picture
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.HomeViewModel
import kotlinx.coroutines.launch

// Private-photos section of another user's profile: the photos (or a placeholder) with buttons
// that toggle a blurred cover over them.
@Composable
fun OtherUserPrivatePic_old(
    user: DetailOtherUser?,
    photosPrivate: Array<Picture>?,
    accountType: String?,
    display: MutableState<DisplaySheetOtherUser>,
    bottomSheetState: ModalBottomSheetState,
    hvm: HomeViewModel?,


)
{
    // Everything is drawn inside the receiver scope, so a null view model renders nothing at all;
    // showPrivatePic and showPrivatePicSheet are looked up through this scope.
    hvm?.run {
        // The 10.dp spacing separates the title box from whichever photo content follows it.
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            //private photos
            Box(
                modifier = Modifier
                    .background(
                        colorResource(R.color.colorPrimary).copy(alpha = 0.8f),
                        RoundedCornerShape(8.dp)
                    )
                    .border(
                        2.dp,
                        colorResource(R.color.colorPrimary),
                        RoundedCornerShape(8.dp)
                    )
                    .padding(16.dp)
            ) {
                Text(
                    text = stringResource(R.string.private_album),
                    style = TextStyle(
                        color = colorResource(R.color.textColor),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    ),
                    textAlign = TextAlign.Center
                )
            }
            // A null user makes the safe call yield null, which is not accepted, so the
            // placeholder branch runs rather than the photos.
            if (user?.friend_status == FriendStatus.accepted) {
                // Children of this Box stack in declaration order, so the cover declared last is
                // drawn over both the photos and the top-end button.
                Box{
                    Box(modifier = Modifier.fillMaxWidth()) {
                        // A null array and an empty array both fall through to the square
                        // placeholder image, so the pager never receives zero URLs.
                        if (photosPrivate != null && photosPrivate.isNotEmpty()) {
                            // Only each picture's url is passed on, keeping the pager's pages in
                            // the same order as photosPrivate.
                            val urls = photosPrivate.map { it.url }.toTypedArray()
                            // The scope is tied to this composable's place in the tree, so a sheet
                            // launch still running is cancelled if this branch leaves the
                            // composition.
                            val coroutineScope = rememberCoroutineScope()
                            // The third argument comes from Utils.isPremium on the account type;
                            // the trailing lambda is the pager's tap callback.
                            ImagePager.MakePager(
                                urls,
                                null,
                                Utils.isPremium(accountType)
                            ) {
                                // The sheet is opened from a coroutine because the callback itself
                                // runs outside any coroutine scope.
                                coroutineScope.launch {
                                    showPrivatePicSheet(display, bottomSheetState)
                                }
                            }
                        } else {

                            // aspectRatio(1f) keeps the placeholder square at full width, like the
                            // blurred cover drawn over the same area.
                            Image(
                                painterResource(R.drawable.no_pic_background),
                                null,
                                Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(1f),
                                contentScale = ContentScale.Crop
                            )
                        }
                    }
                    // Setting showPrivatePic to false brings the blurred cover back. While the
                    // cover is up it also hides this button, so the button can only be reached
                    // after the photos are revealed.
                    Button(
                        onClick = { showPrivatePic = false },
                        modifier = Modifier
                            .padding(10.dp)
                            .align(Alignment.TopEnd)
                            .height(60.dp)
                            .aspectRatio(1f)
                            .shadow(
                                elevation = 5.dp,
                                shape = CircleShape,
                                ambientColor = colorResource(R.color.colorPrimary),
                                spotColor = colorResource(R.color.colorPrimary)
                            ),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = colorResource(id = R.color.otherButtonColor)
                        )
                    ) {
                    }
                    // The cover is drawn whenever the flag is false; the flag's starting value is
                    // not set here.
                    if (!showPrivatePic) {
                        Box {
                            // Consuming taps on the cover stops them from reaching the pager
                            // underneath, so a hidden photo cannot open the sheet.
                            Image(
                                painterResource(R.drawable.private_pic), null,
                                Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(1f)
                                    .background(colorResource(R.color.background))
                                    .blur(4.dp)
                                    .pointerInput(Unit) {
                                        // taps on the blurred cover are swallowed here
                                        detectTapGestures(
                                            onTap = { }
                                        )
                                    },
                                contentScale = ContentScale.Crop
                            )
                            // This centred button is the only way off the cover: it sets
                            // showPrivatePic to true, which removes this whole overlay on the next
                            // recomposition.
                            Button(
                                onClick = { showPrivatePic = true },
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .height(60.dp)
                                    .aspectRatio(1f)
                                    .shadow(
                                        elevation = 5.dp,
                                        shape = CircleShape,
                                        ambientColor = colorResource(id = R.color.colorPrimary),
                                        spotColor = colorResource(id = R.color.colorPrimary)
                                    ),
                                colors = ButtonDefaults.buttonColors(
                                    backgroundColor = colorResource(id = R.color.otherButtonColor)
                                )
                            ) {
                            }

                        }
                    }
                }
            } else{
                // Any status other than accepted shows this placeholder, built from a subtitle
                // string, an eye icon and a body string.
                EmptyPrivatePic(
                    R.string.private_album_sub_title,
                    R.drawable.icon_eye,
                    R.string.private_album_body
                )
            }
        }
    }
}
