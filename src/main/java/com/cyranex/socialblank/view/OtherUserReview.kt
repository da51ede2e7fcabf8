/*
 * Renders the review section of another user's profile from a HomeViewModel, reading its
 * stateLoadOtherUser and reviews list. A local reviewAuthor value links each review card to a
 * single report pop-up: tapping a card's report icon stores that author's id, which makes the
 * pop-up appear on the next recomposition. Confirming calls reportUser with the "Review" tag and
 * toast callbacks, and both confirming and cancelling clear reviewAuthor. When the model is null,
 * only the heading is drawn.
 */
package com.cyranex.socialblank.view

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.AsyncImageWithCircularShape
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.HomeViewModel

// Review section of the other user's page: the report pop-up,
// the list of reviews with their rating and date, and the empty or loading states.
@Composable
fun OtherUserReview(model: HomeViewModel?) {
    // The author of the review whose report icon was tapped; the report pop-up shows while set.
    var reviewAuthor by remember { mutableStateOf<Int?>(null) }
    // The context is read here, during composition, because the toast lambdas run later from
    // callbacks, where LocalContext.current cannot be read.
    val context = LocalContext.current
    // The pop-up is composed only while an author id is held, so setting reviewAuthor back to null
    // removes it on the next recomposition.
    if (reviewAuthor != null) {
        // Two string resources are passed for the title and confirm label, then two lambdas: the
        // first reports and clears, the second only clears. Either outcome therefore closes the
        // pop-up.
        Utils.popUpDefault(
            R.string.bnt_report_chat_room,
            R.string.bnt_validate,
            {
                // The captured reviewAuthor is passed as the last argument, alongside the model,
                // the "Review" tag and separate success and error callbacks that each show their
                // own long toast.
                reportUser(
                    model,
                    "Review",
                    {
                        Toast.makeText(context, R.string.report_success, Toast.LENGTH_LONG).show()
                    },
                    {
                        Toast.makeText(context, R.string.report_error, Toast.LENGTH_LONG).show()
                    },
                    reviewAuthor)
                // Cleared right after reportUser returns, not inside the callbacks. The pop-up
                // closes whichever callback fires, and the toast still reports the outcome.
                reviewAuthor = null
            },
            { reviewAuthor = null })
    }
    // The section takes 90% of the parent width, left-aligned, with 10dp between the heading and
    // each card.
    Column(
        modifier = Modifier.fillMaxWidth(0.9f),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.review),
            modifier = Modifier.padding(start = 10.dp),
            color = colorResource(R.color.textColor),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        // With a null model, nothing follows the heading: there is no list, no empty message and
        // no loading placeholder.
        model?.let {
            // Only the loaded state shows review content. Loading and error share one placeholder,
            // and any other value draws nothing below the heading.
            when (model.stateLoadOtherUser) {
                Constants.StateLoadSimple.loaded -> {
                    // takeIf turns both a null and an empty list into null, which falls through to
                    // the elvis branch and its "no review" box. For example, an empty reviews list
                    // yields null here, so only that box appears. A non-empty list runs the let
                    // block. That block returns Unit, which is never null, so the fallback is
                    // never drawn as well.
                    model.reviews.takeIf { !it.isNullOrEmpty() }?.let {
                        // Each review gets one card, in list order. The outer Box lets the report
                        // icon overlay the card's content.
                        model.reviews!!.forEach { review ->
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(20))
                                    .background(colorResource(R.color.otherButtonColor))
                                    .padding(15.dp),
                            ) {
                                // The clickable content column opens the review author's profile
                                // through MainNav.displayUser. The report icon is a sibling drawn
                                // after this column in the Box, so it sits on top and takes its
                                // own taps.
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clip(RoundedCornerShape(20))
                                        .background(colorResource(R.color.otherButtonColor))
                                        .padding(15.dp)
                                        .clickable {
                                            MainNav.displayUser(review.user_id)
                                        },
                                    verticalArrangement = Arrangement.spacedBy(10.dp),
                                    horizontalAlignment = Alignment.Start,
                                ) {
                                    Row(
                                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // A null photo is passed as an empty string, so
                                        // AsyncImageWithCircularShape always gets a non-null value
                                        // at size 50.
                                        AsyncImageWithCircularShape(review.photo ?: "", 50)
                                        Text(
                                            text = review.username,
                                            color = colorResource(R.color.textColor),
                                            fontSize = 15.sp,
                                            fontWeight = FontWeight.Bold
                                        )
                                        // The badges follow account type: silver or gold shows the
                                        // crown, certified or gold shows the verified mark. A gold
                                        // account therefore shows both, and any other type shows
                                        // neither.
                                        if (review.accountType == "silver" || review.accountType == "gold") {
                                            Icon(
                                                painter = painterResource(R.drawable.icon_crown),
                                                contentDescription = "Verified",
                                                modifier = Modifier
                                                    .size(dimensionResource(R.dimen.icon_h))
                                                    .padding(3.dp),
                                                tint = colorResource(R.color.colorPrimary),
                                            )
                                        }
                                        if (review.accountType == "certified" || review.accountType == "gold") {
                                            Icon(
                                                painter = painterResource(R.drawable.verified_user),
                                                contentDescription = "Verified",
                                                modifier = Modifier
                                                    .size(dimensionResource(R.dimen.icon_h))
                                                    .padding(3.dp),
                                                tint = colorResource(R.color.colorPrimary),
                                            )
                                        }
                                    }
                                    Row(
                                        modifier = Modifier.padding(horizontal = 10.dp),
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.CenterVertically,

                                        ) {
                                        // rating is a boolean: true gives a green thumb up, false
                                        // a red thumb down. The icon is padded 20dp on its end to
                                        // separate it from the comment text.
                                        Icon(
                                            painter = painterResource(
                                                if (review.rating) R.drawable.thumb_up
                                                else R.drawable.thumb_down
                                            ),
                                            contentDescription = "Rating",
                                            modifier = Modifier
                                                .padding(end = 20.dp)
                                                .size(dimensionResource(R.dimen.icon_h)),
                                            tint = if (review.rating) Color.Green else Color.Red,
                                        )
                                        // The comment text sits on the same row as the rating
                                        // icon, inset 10dp horizontally from the card edge.
                                        Text(
                                            text = review.commentaire,
                                            color = colorResource(R.color.textColor),
                                            fontSize = 15.sp
                                        )
                                    }
                                    Row(
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        // The review date is formatted by Utils.showDate and shown
                                        // in the lighter subtext colour under the comment.
                                        Text(
                                            text = Utils.showDate(review.date, true),
                                            color = colorResource(R.color.subtextColor),
                                        )
                                    }
                                }
                                // Aligned to the Box's top end, the icon overlays the card's
                                // top-right corner. Its tap stores the author id instead of
                                // opening the profile.
                                Icon(
                                    painter = painterResource(R.drawable.report_chat_all),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .padding(15.dp)
                                        .size(30.dp)
                                        .clickable {
                                            // Every review's report icon opens the same pop-up,
                                            // which reports the tapped review's author.
                                            reviewAuthor = review.user_id
                                        }
                                        .align(Alignment.TopEnd),
                                    tint = colorResource(R.color.colorPrimary)
                                )
                            }
                        }
                    } ?: Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(20.dp))
                            .background(colorResource(R.color.otherButtonColor))
                            .padding(15.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // align(Center) overrides the Box's TopStart content alignment for this
                        // text, so the message is centred in the empty-state card.
                        Text(
                            text = stringResource(R.string.no_review),
                            modifier = Modifier.align(Alignment.Center),
                            color = colorResource(R.color.textColor),
                            fontSize = 15.sp
                        )
                    }
                }

                // Loading and error both draw OtherUserSectionloading, so a failed load looks the
                // same as one still in progress.
                Constants.StateLoadSimple.isLoading, Constants.StateLoadSimple.error -> OtherUserSectionloading()
                else -> {}
            }
        }
    }
}
