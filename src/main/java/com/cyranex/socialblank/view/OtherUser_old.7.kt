/*
 * Renders a column of review cards from the model's reviews, or a fallback message when there are
 * none. Each card navigates to the reviewer through MainNav.displayUser when tapped. A card shows
 * the avatar and username, badge icons chosen from accountType, a thumb icon driven by the boolean
 * rating, the comment text and a formatted date. The function holds no state and reads
 * model.reviews again on each recomposition.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.AsyncImageWithCircularShape
import com.cyranex.socialblank.controller.MissingFieldMessageOnly
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.HomeViewModel

/**
 * Shows the section of the OtherUser_old screen that lists
 * the reviews of another user, or a message when there are none.
 */
@Composable
fun OtherUserReview_old(model: HomeViewModel?) {
    // Because model is nullable, reviews is also null when no model is passed, so the check below
    // covers a missing model and a missing list.
    var reviews = model?.reviews
    Column(Modifier.fillMaxWidth(), Arrangement.spacedBy(5.dp), Alignment.Start) {
        Text(text = stringResource(R.string.review), color = colorResource(
            R.color.textColor), fontSize = 15.sp, fontWeight = FontWeight.Bold)
        // A null list and an empty list both fall to the else branch and show the noreview
        // message.
        if (reviews != null && reviews.isNotEmpty()){
            for (review in reviews) {
                // Modifier order matters here. The outer vertical padding spaces the cards apart.
                // Clip comes before background so the fill follows the 10 percent rounded corners.
                // Because clickable comes after the 10 dp inner padding, that inset ring is not
                // part of the tap target.
                Column(Modifier.fillMaxWidth().padding(vertical = 5.dp).clip(
                    RoundedCornerShape(10)
                ).background(colorResource(R.color.otherButtonColor)).padding(10.dp).clickable { MainNav.displayUser(review.user_id) },
                    Arrangement.Top, Alignment.Start) {
                    Row(Modifier.padding(vertical = 5.dp), Arrangement.Start, Alignment.CenterVertically) {
                        AsyncImageWithCircularShape(imageUrl = review.photo,  50  )
                        Text(text = review.username,  Modifier.padding(horizontal = 5.dp), color = colorResource(R.color.textColor), fontSize = 15.sp, fontWeight = FontWeight.Bold)
                        //Verification icon
                        if (review.accountType == "silver" || review.accountType == "gold")
                            // Only the exact strings silver and gold get the crown.
                            Icon(painterResource(R.drawable.icon_crown), "Verified", Modifier.size(
                                dimensionResource(R.dimen.icon_h)).padding(3.dp),
                                colorResource(R.color.colorPrimary)
                            )
                        // Only certified and gold get this badge, so a gold account shows both
                        // icons. Any other value, including a different letter case, shows
                        // neither.
                        if (review.accountType == "certified" || review.accountType == "gold")
                            Icon(painterResource(R.drawable.verified_user), "Verified", Modifier.size(
                                dimensionResource(R.dimen.icon_h)
                            ).padding(3.dp), colorResource(R.color.colorPrimary))
                    }
                    Row(Modifier.padding(vertical = 5.dp), Arrangement.Start, Alignment.CenterVertically) {
                        // When rating is true, the icon is thumb_up tinted green. When it is
                        // false, the icon is thumb_down tinted red.
                        Icon(painterResource(
                            if (review.rating) R.drawable.thumb_up else
                                                                R.drawable.thumb_down )
                            , "Rating", Modifier.padding(end = 20.dp).size(dimensionResource(R.dimen.icon_h)), if (review.rating) Color.Green else Color.Red )
                        Text(text = review.commentaire, color = colorResource(R.color.textColor), fontSize = 15.sp )
                    }
                    Row(Modifier, Arrangement.Start, Alignment.Top) {
                        // The review date is passed through Utils.showDate and shown under the
                        // comment in the subtext color.
                        Text(text = Utils.showDate(review.date, true), color = colorResource(R.color.subtextColor))
                    }
                }
            }
        }
        else MissingFieldMessageOnly(R.string.noreview)
    }
}
