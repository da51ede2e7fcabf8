/*
 * Draws another user's profile header in Compose, and sends a report about a user through the home
 * view model. OtherUserPic reads model.stateLoadOtherUser twice: once inside a square picture box
 * and once for the name row below it. Only the loaded state shows the photo, the info overlays,
 * the counters and the name. The isLoading and error states show loading placeholders, and any
 * other state leaves those areas empty. Age and distance are shown only when
 * Utils.isPremium(model.me) holds; otherwise a clickable premium label opens the premium sheet
 * through a coroutine. The report icon only calls onExpandedChange(true), and reportUser is a
 * separate entry point that builds the request parameters.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.utils.Constants.StateLoadSimple
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.HomeViewModel
import kotlinx.coroutines.launch

/**
 * Reports the user userId. By default that is the user held in hvm.currentUser, so the caller must
 * set currentUser to the profile being reported, or pass the reported user's id.
 */
fun reportUser(
    hvm: HomeViewModel?,
    reason: String,
    success: () -> Unit,
    error: () -> Unit,
    userId: Int? = hvm?.currentUser?.id
) {

    // The request body has a fixed "type" of "user" plus the reason string passed through
    // unchanged, so reason "spam" gives {type=user, reason=spam}; the Any value type lets the map
    // hold non-string entries.
    val params = hashMapOf<String, Any>(
        "type" to "user",
        "reason" to reason
    )

    // If the user id or hvm is missing, no request is sent and error runs at once.
    if (userId != null && hvm != null) {
        // sendReportUser gets the id, the parameter map and two callbacks; the lambdas below only
        // forward its two outcomes to the caller's success and error, so when they run is decided
        // by sendReportUser.
        hvm.sendReportUser(
            userId,
            params,
            {
                success()
            },
            {
                error()
            }
        )
    } else {
        // Here error runs directly inside this call, before reportUser returns, unlike the request
        // path where its timing depends on sendReportUser.
        error()
    }
}


/**
 * The opt-in is needed because ModalBottomSheetState belongs to the experimental Material API;
 * display and bottomSheetState are only handed on to showPremiumSheet, and like and visit are only
 * shown as text counters.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OtherUserPic(
    model: HomeViewModel?,
    user: DetailOtherUser?,
    accountType: String?,
    display: MutableState<DisplaySheetOtherUser>,
    bottomSheetState: ModalBottomSheetState,
    like: Int?,
    visit: Int?,
    expanded: Boolean, onExpandedChange: (Boolean) -> Unit
) {
    // The outer column takes 90% of the parent width, with the square picture box first and the
    // name row below it, spaced 10dp apart.
    Column(
        Modifier
            .fillMaxWidth(0.9f)
            .padding(top = 20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Click handlers run outside any coroutine, so the premium sheet is opened through this
        // scope; rememberCoroutineScope cancels it when the composable leaves the composition.
        val scope = rememberCoroutineScope()
        // Children of this square, rounded box are stacked in call order: photo or placeholder,
        // bottom-left info column, bottom-right counters, and the top bar last so it is drawn
        // above everything else.
        Box(
            Modifier
                .fillMaxWidth(1.0f)
                .aspectRatio(1.0f)
                .clip(RoundedCornerShape(20.dp))
        ) {
            // Both the user and the view model must be present to show any profile data; if either
            // is null, only the loading placeholder and the top bar appear in the box.
            if (user != null && model != null) {
                when (model.stateLoadOtherUser) {
                    StateLoadSimple.loaded -> {
                        // A main_photo that is null or "" falls back to OtherUserPicEmpty, so an
                        // empty string is never handed to the image loader.
                        if (!user.main_photo.isNullOrEmpty()) {
                            // Coil loads main_photo asynchronously; ContentScale.Crop fills the
                            // whole square and trims whatever does not fit the 1:1 ratio.
                            AsyncImage(
                                model = user.main_photo,
                                contentDescription = "photo user",
                                modifier = Modifier
                                    .fillMaxWidth(1.0f)
                                    .aspectRatio(1.0f)
                                    .clip(RoundedCornerShape(20.dp)),
                                contentScale = ContentScale.Crop,
                            )
                        } else {
                            OtherUserPicEmpty()
                        }
                        // Overlay column pinned to the bottom-start corner with 20dp inset,
                        // holding three rows: gender, age and distance.
                        Column(
                            Modifier
                                .align(Alignment.BottomStart)
                                .padding(20.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(5.dp)
                            ) {
                                Box(
                                    Modifier
                                        .clip(CircleShape)
                                        .size(25.dp)
                                ) {
                                    // Utils.getGenderIcon maps the gender to a drawable resource
                                    // id with the help of the current context, and painterResource
                                    // loads that id.
                                    Image(
                                        painter = painterResource(Utils.getGenderIcon(LocalContext.current, user.gender)),
                                        contentDescription = "gender",
                                        modifier = Modifier
                                            .fillMaxSize(1.0f)
                                            .aspectRatio(1.0f)
                                    )
                                }
                                Text(
                                    Utils.getGenderName(user.gender),
                                    color = Color.White,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(5.dp)
                            ) {
                                Box(
                                    Modifier
                                        .clip(CircleShape)
                                        .size(25.dp)
                                ) {
                                    Icon(
                                        painter = painterResource(R.drawable.cake_birth),
                                        contentDescription = "birthdate",
                                        modifier = Modifier
                                            .fillMaxSize(1.0f)
                                            .align(Alignment.Center),
                                        tint = Color.White
                                    )
                                }
                                // The viewer's own premium status, not the viewed user's, decides
                                // whether the age is shown or replaced by a premium label that
                                // opens the premium sheet.
                                if (!Utils.isPremium(model.me)) {
                                    Text(
                                        stringResource(R.string.premium),
                                        modifier = Modifier
                                            .clickable {
                                                scope.launch {
                                                    showPremiumSheet(
                                                        display,
                                                        bottomSheetState
                                                    )
                                                }
                                            },
                                        color = colorResource(R.color.colorPrimary),
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                } else {
                                    // Each piece is its own Text, and the row's 5dp spacing puts
                                    // the gaps between them; one birthdate gives "age years", and
                                    // a second birthdate gives "age - age2 years".
                                    Text(
                                        Utils.getAge(user.birthdate),
                                        color = Color.White,
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                    if (!user.birthdate_second.isNullOrEmpty()) {
                                        Text(
                                            " - ",
                                            color = Color.White,
                                            fontSize = 15.sp,
                                            fontWeight = FontWeight.Bold
                                        )
                                        // The !! is covered by the non-empty check on
                                        // birthdate_second just above.
                                        Text(
                                            Utils.getAge(user.birthdate_second!!),
                                            color = Color.White,
                                            fontSize = 15.sp,
                                            fontWeight = FontWeight.Bold,
                                        )
                                    }
                                    // Prepending "" only turns the resource into a plain
                                    // concatenation; the gap before the word comes from the row
                                    // spacing, not from this string.
                                    Text(
                                        "" + stringResource(R.string.years),
                                        color = Color.White,
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(5.dp)
                            ) {
                                Box(
                                    Modifier
                                        .clip(CircleShape)
                                        .size(25.dp)
                                ) {
                                    // A distance that is null or exactly -1.0f counts as having no
                                    // location and gets the location_off icon; the same test picks
                                    // the text further down.
                                    if (user.distance_from_me == null || user.distance_from_me == -1.0f) {
                                        Icon(
                                            painter = painterResource(R.drawable.location_off),
                                            contentDescription = "no_gps",
                                            modifier = Modifier
                                                .fillMaxSize(1.0f)
                                                .align(Alignment.Center),
                                            tint = Color.White
                                        )
                                    } else {
                                        Icon(
                                            painter = painterResource(R.drawable.location_on),
                                            contentDescription = "Pin",
                                            modifier = Modifier
                                                .fillMaxSize(1.0f)
                                                .align(Alignment.Center),
                                            tint = Color.White
                                        )
                                    }
                                }
                                // Same premium gate as the age row, but this label is drawn in
                                // white rather than the primary color.
                                if (!Utils.isPremium(model.me)) {
                                    Text(
                                        stringResource(R.string.premium),
                                        modifier = Modifier
                                            .clickable {
                                                scope.launch {
                                                    showPremiumSheet(
                                                        display,
                                                        bottomSheetState
                                                    )
                                                }
                                            },
                                        color = Color.White,
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                } else {
                                    // For a known distance the value is truncated, not rounded, so
                                    // 12.7f shows as "12 " followed by the distance_unit string;
                                    // no location shows the no_gps string instead.
                                    Text(
                                        if (user.distance_from_me == null || user.distance_from_me == -1.0f) {
                                            stringResource(R.string.no_gps)
                                        } else {
                                            user.distance_from_me!!.toInt()
                                                .toString() + " " + stringResource(R.string.distance_unit)
                                        },
                                        color = Color.White,
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }
                        }
                        // Counter column pinned to the bottom-end corner: likes, visits, good
                        // reviews and bad reviews, each as a count to the left of a 50dp circle
                        // with an icon.
                        Column(
                            Modifier
                                .align(Alignment.BottomEnd)
                                .padding(10.dp),
                            verticalArrangement = Arrangement.spacedBy(20.dp),
                            horizontalAlignment = Alignment.End,
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(5.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = like.toString(),
                                    color = Color.White,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Box(
                                    Modifier
                                        .clip(CircleShape)
                                        .size(50.dp)
                                ) {
                                    // ButtonDefaults.IconSize is 18dp in Material, so each counter
                                    // icon is 36dp inside its 50dp circle.
                                    Icon(
                                        imageVector = Icons.Filled.Favorite,
                                        contentDescription = "Favorite",
                                        modifier = Modifier
                                            .size(ButtonDefaults.IconSize * 2)
                                            .align(Alignment.Center),
                                        tint = colorResource(R.color.colorPrimary)
                                    )
                                }
                            }
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(5.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = visit.toString(),
                                    color = Color.White,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Box(
                                    Modifier
                                        .clip(CircleShape)
                                        .size(50.dp)
                                ) {
                                    Icon(
                                        painter = painterResource(R.drawable.visibility),
                                        contentDescription = "Info",
                                        modifier = Modifier
                                            .size(ButtonDefaults.IconSize * 2)
                                            .align(Alignment.Center),
                                        tint = colorResource(R.color.colorPrimary)
                                    )
                                }
                            }
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(5.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The review counts come from user.rating_data, which is read
                                // without a null check.
                                Text(
                                    text = user.rating_data.review_good_count.toString(),
                                    color = Color.White,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Box(
                                    Modifier
                                        .clip(CircleShape)
                                        .size(50.dp)
                                ) {
                                    Icon(
                                        painter = painterResource(R.drawable.thumb_up),
                                        contentDescription = "Person",
                                        modifier = Modifier
                                            .size(ButtonDefaults.IconSize * 2)
                                            .align(Alignment.Center),
                                        tint = colorResource(R.color.colorPrimary)
                                    )
                                }
                            }
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(5.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = user.rating_data.review_bad_count.toString(),
                                    color = Color.White,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Box(
                                    Modifier
                                        .clip(CircleShape)
                                        .size(50.dp)
                                ) {
                                    Icon(
                                        painter = painterResource(R.drawable.thumb_down),
                                        contentDescription = "Person",
                                        modifier = Modifier
                                            .size(ButtonDefaults.IconSize * 2)
                                            .align(Alignment.Center),
                                        tint = colorResource(R.color.colorPrimary)
                                    )
                                }
                            }
                        }
                    }

                    // Loading and error look the same here, since both draw only the placeholder;
                    // any other state leaves the box empty apart from the top bar.
                    StateLoadSimple.isLoading,
                    StateLoadSimple.error -> {
                        OtherUserPicLoading()
                    }

                    else -> {

                    }
                }
            } else {
                // Shown while the user or the view model is still null, whatever the load state
                // is.
                OtherUserPicLoading()
            }
            // Top bar drawn over the picture, with back on the left and report on the right thanks
            // to SpaceBetween; it appears in every state, including loading.
            Row(
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter)
                    .padding(top = 5.dp)
                    .padding(horizontal = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This flag lives as long as this composable stays in the composition; once set to
                // true it is never reset here.
                var hasClicked by remember {
                    mutableStateOf(false)
                }
                // Navigate back only once, even on repeated taps
                val goBack = remember(hasClicked) {
                    {
                        // remember(hasClicked) builds a new lambda after the flag flips, but every
                        // version reads the same delegated state, so MainNav.goBack runs on the
                        // first tap only.
                        if (!hasClicked) {
                            hasClicked = true
                            MainNav.goBack()
                        }
                    }
                }
                // Padding comes before clickable in the modifier chain, so the 15dp margin is not
                // tappable; only the 36dp icon area responds.
                Icon(
                    painter = painterResource(R.drawable.arrow_back),
                    modifier = Modifier
                        .padding(5.dp * 3)
                        .size(ButtonDefaults.IconSize * 2)
                        .clickable(onClick = goBack),
                    contentDescription = "",
                    tint = Color.White
                )
                // Tapping report sends nothing by itself; it only asks the caller to set expanded
                // to true, and remembering by onExpandedChange keeps one lambda instance while the
                // callback stays the same.
                val clickReport = remember(onExpandedChange) {
                    {
                        onExpandedChange(true)
                    }
                }
                Icon(
                    painter = painterResource(R.drawable.report_chat_all),
                    modifier = Modifier
                        .padding(5.dp * 3)
                        .size(ButtonDefaults.IconSize * 2)
                        .clickable(onClick = clickReport),
                    contentDescription = "",
                    tint = Color.White
                )
            }
        }
        // The name row checks the load state again on its own, so the area under the picture
        // mirrors the box: data when loaded, a spinner while loading or on error, nothing for
        // other states.
        if (model != null) {
            when (model.stateLoadOtherUser) {
                StateLoadSimple.loaded -> {
                    if (user != null) {
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .padding(start = 10.dp),
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = user.username,
                                color = colorResource(R.color.textColor),
                                fontSize = 30.sp,
                                fontWeight = FontWeight.Bold
                            )
                            // Badges depend on the viewed user's accountType: "certified" shows
                            // the verified icon, "silver" shows the crown, and "gold" matches both
                            // tests and shows both icons.
                            if (user.accountType == "certified" || user.accountType == "gold") {
                                Icon(
                                    painter = painterResource(R.drawable.verified_user),
                                    modifier = Modifier
                                        .size(30.dp),
                                    contentDescription = "Verified",
                                    tint = colorResource(R.color.colorPrimary)
                                )
                            }
                            if (user.accountType == "silver" || user.accountType == "gold") {
                                Icon(
                                    painter = painterResource(R.drawable.icon_crown),
                                    modifier = Modifier
                                        .size(30.dp),
                                    contentDescription = "Premium",
                                    tint = colorResource(R.color.colorPrimary)
                                )
                            }
                        }
                    } else {
                        // The state can say loaded while user is still null; a spinner stands in
                        // for the name in that case.
                        CircularProgressIndicator(
                            Modifier
                                .size(50.dp)
                                .padding(start = 10.dp),
                            color = colorResource(R.color.colorPrimary)
                        )
                    }
                }

                StateLoadSimple.isLoading,
                StateLoadSimple.error -> {
                    // Error shows the same spinner as loading, so a failed load looks like one
                    // still in progress.
                    CircularProgressIndicator(
                        Modifier
                            .size(50.dp)
                            .padding(start = 10.dp),
                        color = colorResource(R.color.colorPrimary)
                    )
                }

                else -> {

                }
            }
        } else {
            // With no view model there is no load state to read, so only the spinner is shown.
            CircularProgressIndicator(
                Modifier
                    .size(50.dp)
                    .padding(start = 10.dp),
                color = colorResource(R.color.colorPrimary)
            )
        }
    }
}
