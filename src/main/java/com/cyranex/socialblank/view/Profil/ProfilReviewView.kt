/*
 * Renders a profile's review list from ProfilViewModel.reviews: a bold header, then one card per
 * review in list order. Each card shows the reviewer's avatar, name and account-type badges, a
 * thumb icon for the yes/no rating next to the comment, and a formatted date. Tapping a card
 * passes the review's user_id to MainNav.displayUser.
 */
package com.cyranex.socialblank.view.Profil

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
import com.cyranex.socialblank.model.Review
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.ProfilViewModel

/**
 * Draws a "review" header, one tappable card per review, and a fallback message when there is
 * nothing to list. A null model is accepted and treated like an empty list.
 */
@Composable
fun ProfilReviewView(model: ProfilViewModel?) {
    // The list is read once into a local, so the forEach and the isNullOrEmpty check below see the
    // same value. The safe call makes it null whenever model is null.
    val reviews = model?.reviews
    // At 90% of the parent width with 10dp between children, the header, the cards and the
    // fallback message share one column.
    Column(modifier = Modifier
        .fillMaxWidth(0.9f),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start) {

        // The arguments are positional: text, then modifier, then colour. The 10dp start padding
        // indents the header slightly from the cards.
        Text(
            stringResource(R.string.review),
            Modifier.padding(start = 10.dp),
            colorResource(R.color.textColor),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )

        // Each card opens the reviewer's profile through MainNav when tapped, passing the review's
        // user_id.
        reviews?.forEach { review: Review ->
            Column( modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 5.dp)
                .clip(RoundedCornerShape(10))
                .background(colorResource(id = R.color.otherButtonColor))
                .padding(10.dp).clickable {
                    // clickable follows padding(10.dp) in the chain, so only the area inside that
                    // padding responds to taps and shows the ripple.
                    MainNav.displayUser(review.user_id)
           },

                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {

                Row (modifier = Modifier.padding(vertical = 5.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
                    // A null photo becomes an empty string, so the avatar call always receives a
                    // non-null String, with 50 as its second argument.
                    AsyncImageWithCircularShape(review.photo ?: "", 50)
                    // The 5dp horizontal padding keeps the name apart from both the avatar and any
                    // badge after it.
                    Text(review.username, Modifier.padding(horizontal = 5.dp),colorResource(R.color.textColor), fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    // Account types are compared as exact, case-sensitive strings. "gold" matches
                    // both checks, so it shows the crown and the verified icon. "silver" shows
                    // only the crown, "certified" only the verified icon, and any other value
                    // shows neither.
                    if (review.accountType == "silver" || review.accountType == "gold") {
                        // The crown uses the same "Verified" content description as the check icon
                        // below.
                        Icon(
                            painter = painterResource(id = R.drawable.icon_crown),
                            contentDescription = "Verified",
                            modifier = Modifier
                                .size(dimensionResource(id = R.dimen.icon_h))
                                .padding(3.dp),
                            tint = colorResource(id = R.color.colorPrimary)
                        )
                    }
                    if (review.accountType == "certified" || review.accountType == "gold") {
                        // The second badge uses the same size, padding and primary tint as the
                        // crown, so both read as one set.
                        Icon(
                            painter = painterResource(id = R.drawable.verified_user),
                            contentDescription = "Verified",
                            modifier = Modifier
                                .size(dimensionResource(id = R.dimen.icon_h))
                                .padding(3.dp),
                            tint = colorResource(id = R.color.colorPrimary)
                        )
                    }
                }

                // The rating icon comes first, and the 20dp end padding on the icon separates it
                // from the comment text.
                Row(modifier = Modifier.padding(vertical = 5.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    // The rating is a plain yes/no, so true shows a green thumb up and false a red
                    // thumb down; there is no neutral state.
                    Icon(
                        painter =
                        painterResource(id = if(review.rating) R.drawable.thumb_up else R.drawable.thumb_down),
                        contentDescription = "Rating",
                        modifier = Modifier.padding(end = 20.dp)
                            .size(dimensionResource(id = R.dimen.icon_h)),
                        tint = if(review.rating) Color.Green else Color.Red
                    )
                    // The comment takes the rest of the row after the icon.
                    Text(review.commentaire, color = colorResource(R.color.textColor), fontSize = 15.sp)

                }

                // The date gets a row of its own, under the rating and comment.
                Row(modifier = Modifier,
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    // The raw review date is formatted by Utils.showDate with its second argument
                    // set to true.
                    Text(Utils.showDate(review.date, true), color = colorResource(R.color.textColor))
                }

            }
        }

        // This covers a null model, a null list and an empty list alike. The message appears below
        // the header, where the cards would otherwise be.
        if(reviews.isNullOrEmpty())
        {
            // This message is drawn once, not once per card.
            MissingFieldMessageOnly(R.string.noreview)
        }
    }
}
