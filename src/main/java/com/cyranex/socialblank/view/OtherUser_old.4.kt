/*
 * Draws a full-width row of four evenly spaced columns, each a 50 dp circular box holding a
 * primary-tinted icon above a bold 15 sp count. The first two counts come straight from the like
 * and visit arguments. The last two are read from the user's rating_data good and bad review
 * counts. The user argument alone decides whether real values appear: when it is null, every
 * column shows "1" regardless of like and visit.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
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
import com.cyranex.socialblank.model.DetailOtherUser

// Review-summary row of the other user's profile, with four columns showing an icon and a count each.
@Composable
fun OtherUserLikeReview_old(user: DetailOtherUser?, like: Int?, visit: Int?) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        // Column one pairs the favorite icon with the like count; unlike the other three boxes,
        // its box sets no background, so only the icon is visible inside the circular clip.
        Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .size(50.dp)
            ) {
                // The icon is twice the standard button icon size and is centered in the 50 dp box
                // through the BoxScope align modifier.
                Icon(
                    Icons.Filled.Favorite,
                    contentDescription = "Favorite",
                    modifier = Modifier
                        .size(ButtonDefaults.IconSize * 2)
                        .align(Alignment.Center),
                    tint = colorResource(R.color.colorPrimary)
                )
            }

            // The branch tests user, not like, so a null user shows "1" even when like holds a
            // value.
            Text(
                text = if (user == null) "1" else "$like",
                modifier = Modifier,
                color = colorResource(R.color.textColor),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
        }

        // Column two shows the visit count; clip comes before background in the chain, so the
        // background color fills a circle rather than a square.
        Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .size(50.dp)
                    .background(colorResource(R.color.background))
            ) {
                Icon(
                    painterResource(R.drawable.visibility),
                    contentDescription = "Info",
                    modifier = Modifier
                        .size(ButtonDefaults.IconSize * 2)
                        .align(Alignment.Center),
                    tint = colorResource(R.color.colorPrimary)
                )
            }
            // The same user-based null check as the like column applies here, so visit is only
            // shown once a user is present.
            Text(
                text = if (user == null) "1" else "$visit",
                modifier = Modifier,
                color = colorResource(R.color.textColor),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // Column three pairs the thumb_up drawable with the good-review count.
        Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .size(50.dp)
                    .background(colorResource(R.color.background))
            ) {
                Icon(
                    painterResource(R.drawable.thumb_up),
                    contentDescription = "Person",
                    modifier = Modifier
                        .size(ButtonDefaults.IconSize * 2)
                        .align(Alignment.Center),
                    tint = colorResource(R.color.colorPrimary)
                )
            }
            // Because user is a non-null parameter in the else branch, Kotlin smart-casts it and
            // rating_data is read without a safe call.
            Text(
                text = if (user == null) "1" else "${user.rating_data.review_good_count}",
                modifier = Modifier,
                color = colorResource(R.color.textColor),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // Column four mirrors column three but uses the thumb_down drawable and the bad-review
        // count.
        Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .size(50.dp)
                    .background(colorResource(R.color.background))
            ) {
                Icon(
                    painterResource(R.drawable.thumb_down),
                    contentDescription = "Person",
                    modifier = Modifier
                        .size(ButtonDefaults.IconSize * 2)
                        .align(Alignment.Center),
                    tint = colorResource(R.color.colorPrimary)
                )
            }
            // The bad-review count is read only on the else branch, where user is known to be
            // non-null, matching the good-review column's rule.
            Text(
                text = if (user == null) "1" else "${user.rating_data.review_bad_count}",
                modifier = Modifier,
                color = colorResource(R.color.textColor),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
