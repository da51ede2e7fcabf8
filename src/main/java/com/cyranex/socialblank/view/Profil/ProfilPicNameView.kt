/*
 * Builds the top of the profile: a square, rounded picture area with the username and account
 * badges below it. Picture URLs come from the passed pictures array. In each of the two boxes the
 * view model's stateLoadUser chooses on its own between real content, an error or empty
 * placeholder, and a loading indicator. The user and picture data are read only in the loaded
 * branch, so the caller may pass nulls while a load is running.
 */
package com.cyranex.socialblank.view.Profil

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.EmptyPicProfil
import com.cyranex.socialblank.controller.EmptyPicProfilError
import com.cyranex.socialblank.controller.ImagePager
import com.cyranex.socialblank.model.Picture
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.viewmodel.ProfilViewModel

// Profile picture and name section: a column holding the photo pager or placeholder
// and the user's name, badges and loading indicators.
@Composable
fun ProfilPicNameView(
    model: ProfilViewModel?,
    pictures : Array<Picture>?,
    user: User?,
){
    // A null picture array stays null here, so it can be told apart from an empty one.
    val photoAll = pictures?.map { it.url }?.toTypedArray()

    // A null list means the pictures could not be loaded; an empty one shows the placeholder
    val photo = if (photoAll != null && photoAll.isEmpty()) arrayOf<String>() else photoAll

    // spacing is the shared spacing unit: the gap between column items and the name indent. It is
    // doubled for the picture corner radius, giving 20 dp.
    val spacing = 10.dp
    // Items are stacked from the top with spacing between the picture box and the name box.
    Column(
        Modifier.fillMaxWidth(
            fraction = 0.9f
        ),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start
    ) {
        // The column takes 90% of the available width and this box fills it. An aspect ratio of 1
        // makes the height match, so 300 dp of width gives a 270 × 270 dp square.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(
                    RoundedCornerShape(
                        spacing*2
                    )
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // A null model is treated like a load in progress, so both boxes show loading content
            // until it arrives.
            if (model != null) {
                when(model.stateLoadUser){
                    Constants.StateLoadSimple.loaded -> {
                        // A null photo array means the pictures failed to load, so the error
                        // placeholder shows even though the user itself loaded. An empty array
                        // falls through to the empty-profile placeholder.
                        if(photo == null){
                            EmptyPicProfilError()
                        }else if (photo.isNotEmpty()){
                            // multiPic is set to true for every non-empty array, including one
                            // with a single URL. The trailing lambda given to the pager only
                            // writes an error-level log entry and changes no state.
                            ImagePager.MakePager(urls = photo, multiPic = true){
                                Log.e("plop", "jojo")
                            }
                        }else {
                            EmptyPicProfil(
                                idTitleText = R.string.condition_1,
                                idIcon = R.drawable.camera_alt,
                                idBodyText = R.string.empty_pic_profil_body
                            )
                        }
                    }
                    // While loading, the picture box shows its own ProfilPicViewLoad content,
                    // while the name box below shows a spinner.
                    Constants.StateLoadSimple.isLoading -> ProfilPicViewLoad()
                    // A failed user load shows the same placeholder as a loaded profile whose
                    // pictures are null.
                    Constants.StateLoadSimple.error -> EmptyPicProfilError()
                    else -> {}
                }
            }else {
                ProfilPicViewLoad()
            }
        }
        // The name box is indented by spacing from the column's start and, unlike the picture box,
        // is not clipped.
        Box(
            modifier = Modifier.padding(start=spacing),
            contentAlignment = Alignment.TopStart
        ) {
            if (model != null) {
                // The state is read again here, so in one composition both boxes follow the same
                // value.
                when(model.stateLoadUser){
                    Constants.StateLoadSimple.loaded -> {
                        // The state can be loaded while the user is still null. The name slot then
                        // keeps a spinner instead of going blank.
                        if(user != null){
                            Row(
                                Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(spacing),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // No maxLines is set, so a long username can wrap onto several
                                // lines within the row.
                                Text(
                                    text = user.username,
                                    color = colorResource(id = R.color.textColor),
                                    fontSize = 30.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                // The 30 dp badge size mirrors the 30 sp name size. With a
                                // non-default font scale the two no longer match.
                                val iconSize = 30.dp
                                // The "gold" account type shows both the verified badge and the
                                // crown, "certified" only the badge and "silver" only the crown.
                                // Any other value shows no badge.
                                if (user.accountType == "certified" || user.accountType == "gold") {
                                    // The modifier and the tint are passed by position here:
                                    // Modifier.size(iconSize) is the modifier and the colour is
                                    // the tint.
                                    Icon(
                                        painter = painterResource(id = R.drawable.verified_user),
                                        contentDescription = "Verified",
                                        Modifier.size(iconSize),
                                        colorResource(id = R.color.colorPrimary)
                                    )
                                }
                                if (user.accountType == "silver" || user.accountType == "gold") {
                                    Icon(
                                        painter = painterResource(id = R.drawable.icon_crown),
                                        contentDescription = "Premium",
                                        Modifier.size(iconSize),
                                        colorResource(id = R.color.colorPrimary)
                                    )
                                }
                            }
                        }else{
                            // Its start padding sits inside the 50 dp size, so this spinner is
                            // shifted by spacing and drawn narrower than the spinners in the other
                            // branches.
                            CircularProgressIndicator(
                                Modifier
                                    .size(50.dp)
                                    .padding(start = spacing),
                                color = colorResource(id = R.color.colorPrimary),
                            )
                        }
                    }
                    // An error keeps the name slot spinning, while the picture box above switches
                    // to its error placeholder.
                    Constants.StateLoadSimple.isLoading,
                    Constants.StateLoadSimple.error -> {
                        CircularProgressIndicator(
                            Modifier.size(50.dp),
                            color = colorResource(id = R.color.colorPrimary),
                        )
                    }
                    else -> {}
                }
            }else {
                // A null model also shows the spinner here, matching the loading content in the
                // picture box.
                CircularProgressIndicator(
                    Modifier.size(50.dp),
                    color = colorResource(id = R.color.colorPrimary),
                )
            }
        }
    }
}
