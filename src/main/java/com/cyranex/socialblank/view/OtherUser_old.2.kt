/*
 * Renders a column of profile details for another user in Compose, reading only the passed
 * DetailOtherUser and the view model's me field. Rows stack top to bottom: account badges, gender,
 * age, then distance, each pairing an icon in a 25dp circle with bold text. Age and distance
 * values appear only when Utils.isPremium accepts the viewer; otherwise each row shows a tappable
 * premium label that launches onPremiumClick with the display MutableState and the
 * ModalBottomSheetState. A null user still yields an empty badge row and the gender row, but the
 * age and distance rows are skipped.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.HomeViewModel
import kotlinx.coroutines.launch

// Lays out the user's badge, gender, age or birthdate, and distance or location
// rows; viewers without premium get a prompt that opens the bottom sheet.
@Composable
fun OtherUserName_old(model: HomeViewModel?, user: DetailOtherUser?, display: MutableState<DisplaySheetOtherUser>, bottomSheetState: ModalBottomSheetState) {
    // The context is read here during composition and is used only by Utils.getGenderIcon below.
    val context = LocalContext.current
    // The scope is remembered across recompositions and cancelled when this composable leaves the
    // composition, so coroutines started from the click handlers below end with it.
    val coroutineScope = rememberCoroutineScope()
    Column(
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxHeight()
    ) {
        // Column spacing applies only between children, so this spacer adds a top gap before the
        // first row.
        Spacer(modifier = Modifier.height(5.dp))
        // Badge row: it stays empty for a null user or for any account type other than the three
        // checked below.
        Row(
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both "certified" and "gold" get the verified icon. Because "gold" also passes the
            // next check, a gold account shows the verified icon followed by the crown.
            if (user?.accountType == "certified" || user?.accountType == "gold") {
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(25.dp)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.verified_user),
                        contentDescription = "Verified",
                        modifier = Modifier
                            .fillMaxSize()
                            .align(Alignment.Center),
                        tint = colorResource(id = R.color.colorPrimary)
                    )
                }
            }
            // Both "silver" and "gold" get the crown. A "silver" account therefore shows only the
            // crown, with no verified icon.
            if (user?.accountType == "silver" || user?.accountType == "gold") {
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(25.dp)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.icon_crown),
                        contentDescription = "Premium",
                        modifier = Modifier
                            .fillMaxSize()
                            .align(Alignment.Center),
                        tint = colorResource(id = R.color.colorPrimary)
                    )
                }
            }

        }
        // The gender row is drawn even when user is null.
        Row(
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.Top
        ) {
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .clip(CircleShape)
                    .size(25.dp)
            ) {
                // A missing user or gender falls back to 0 for both the icon and the name below,
                // so the row is never left blank.
                Image(
                    painter = painterResource(id = Utils.getGenderIcon(context, user?.gender ?: 0)),
                    contentDescription = "gender",
                    modifier = Modifier
                        .fillMaxSize()
                        .aspectRatio(1.0f)
                )
            }
            Text(
                fontWeight = FontWeight.Bold,
                color = colorResource(id = R.color.textColor),
                fontSize = 15.sp,
                text = Utils.getGenderName(user?.gender ?: 0)
            )
        }
        // The age and distance rows need a non-null user, so inside these blocks user is
        // smart-cast and its fields are read without safe calls.
        if (user != null) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.Top
            ) {
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(25.dp)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.cake_birth),
                        contentDescription = "birthdate",
                        modifier = Modifier
                            .fillMaxSize()
                            .align(Alignment.Center),
                        tint = colorResource(id = R.color.textColor)
                    )
                }
                // If model is null, null is passed as the viewer. The same check gates the
                // distance row, so both rows switch to the premium prompt together.
                if (Utils.isPremium(model?.me)) {
                    Text(
                        fontWeight = FontWeight.Bold,
                        color = colorResource(id = R.color.textColor),
                        fontSize = 15.sp,
                        text = Utils.getAge(user.birthdate)
                    )
                    // The second birthdate is copied into a local val so the null-or-empty check
                    // below applies to a stable value.
                    val birthdateSecond = user.birthdate_second
                    // When a second birthdate is present, the row reads as a range. For example,
                    // ages 30 and 28 give "30", " - ", "28", then the years string. When it is
                    // null or empty, the row reads as one age followed by the years string.
                    if (!birthdateSecond.isNullOrEmpty()) {
                        Text(
                            fontWeight = FontWeight.Bold,
                            color = colorResource(id = R.color.textColor),
                            fontSize = 15.sp,
                            text = " - "
                        )
                        Text(
                            fontWeight = FontWeight.Bold,
                            color = colorResource(id = R.color.textColor),
                            fontSize = 15.sp,
                            text = Utils.getAge(birthdateSecond!!)
                        )
                    }
                    // The years label is shown once, after either a single age or the full range.
                    Text(
                        fontWeight = FontWeight.Bold,
                        color = colorResource(id = R.color.textColor),
                        fontSize = 15.sp,
                        text = "" + stringResource(R.string.years)
                    )
                } else {
                    // Non-premium viewers see a premium label in place of the age value.
                    Text(
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.clickable {
                            // The click handler is not itself a coroutine, so the call is launched
                            // in the remembered scope.
                            coroutineScope.launch {
                                // The same display state and sheet state passed in by the caller
                                // are forwarded here, so the caller must own both.
                                onPremiumClick(display, bottomSheetState)
                            }
                        },
                        color = colorResource(id = R.color.colorPrimary),
                        fontSize = 15.sp,
                        text = stringResource(R.string.premium)
                    )
                }
            }
        }
        if (user != null) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.Top
            ) {
                // A distance of -1.0f is handled like a missing one, so the icon shows
                // location_off. Any other value, including 0, shows location_on.
                if(user.distance_from_me != null && user.distance_from_me!! != -1.0f) {
                    Box(
                        contentAlignment = Alignment.TopStart,
                        modifier = Modifier
                            .clip(CircleShape)
                            .size(25.dp)
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.location_on),
                            contentDescription = "Pin",
                            modifier = Modifier
                                .fillMaxSize()
                                .align(Alignment.Center),
                            tint = colorResource(id = R.color.textColor)
                        )
                    }
                } else {
                    Box(
                        contentAlignment = Alignment.TopStart,
                        modifier = Modifier
                            .clip(CircleShape)
                            .size(25.dp)
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.location_off),
                            contentDescription = "no_gps",
                            modifier = Modifier
                                .fillMaxSize()
                                .align(Alignment.Center),
                            tint = colorResource(id = R.color.textColor)
                        )
                    }
                }
                // The icon above is picked from the distance alone, so non-premium viewers still
                // see whether a distance is present.
                if (Utils.isPremium(model?.me)) {
                    // The distance is truncated by toInt, not rounded. For example, 12.7f shows
                    // "12" followed by a space and the distance unit string, while null or -1.0f
                    // shows the no_gps string.
                    Text(
                        fontWeight = FontWeight.Bold,
                        color = colorResource(id = R.color.textColor),
                        fontSize = 15.sp,
                        text = if(user.distance_from_me != null && user.distance_from_me!! != -1.0f) "${user.distance_from_me?.toInt()} "+stringResource(R.string.distance_unit) else stringResource(R.string.no_gps)
                    )
                } else {
                    // This duplicates the age row's prompt, and each row launches its own call on
                    // tap.
                    Text(
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.clickable {
                            // Launched in the same remembered scope as the age row's prompt.
                            coroutineScope.launch {
                                // The same display state and sheet state as the age row's prompt
                                // are forwarded here.
                                onPremiumClick(display, bottomSheetState)
                            }
                        },
                        color = colorResource(id = R.color.colorPrimary),
                        fontSize = 15.sp,
                        text = stringResource(R.string.premium)
                    )
                }

            }
        }
    }
}
