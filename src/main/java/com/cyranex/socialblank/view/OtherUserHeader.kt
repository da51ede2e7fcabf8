/*
 * Builds the top of another user's profile screen and the description section below it.
 * OtherUserHeader centres a row with a back button next to UserInformationHeader, which stacks the
 * username, the first listed city and a status line from getUserStatus. The header draws whatever
 * fields user holds and falls back to placeholder text when it is null. OtherUserDescription
 * always draws its title, then reads model.stateLoadOtherUser to choose between the description
 * box and a loading section. None of these composables change state; the only action is the back
 * button, which calls MainNav.goBack.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.viewmodel.HomeViewModel

/**
 * Entry point for the header. It takes the same nullable model and user as its children and passes
 * them down unchanged, so a null user still draws the back button and the placeholder lines.
 */
@Composable
fun OtherUserHeader(model: HomeViewModel?, user: DetailOtherUser?) {
    Column(
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 0.9f leaves a 5% margin on each side, so the Row is centred within the Column.
        Row(
            modifier = Modifier
                .fillMaxWidth(0.9f),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back button is declared first, so it sits at the left of the centred row, with a
            // fixed 15dp gap before the name block.
            IconBack(model)
            Spacer(modifier = Modifier.width(15.dp))
            UserInformationHeader(model, user)
        }
    }
}

/**
 * A 40dp circular button filled with the gray colour resource, with the arrow tinted in the text
 * colour. Every tap calls MainNav.goBack.
 */
@Composable
fun IconBack(model: HomeViewModel?) {
    IconButton(
        modifier = Modifier
            .size(40.dp)
            .background(colorResource(R.color.gray), CircleShape),
        onClick = { MainNav.goBack() }) {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            "back",
            tint = colorResource(R.color.textColor)
        )
    }
}


/**
 * A left-aligned column of three lines: name, location and status. The name and city lines each
 * hold one line and end in an ellipsis when too long, so a long value does not wrap into extra
 * lines.
 */
@Composable
fun UserInformationHeader(model: HomeViewModel?, user: DetailOtherUser?) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // A null user gives an empty string here, so no name text appears.
        Text(
            text = user?.username ?: "",
            color = colorResource(R.color.textColor),
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily(Font(R.font.roboto_medium, FontWeight.Bold)),
            fontSize = 24.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The location row pairs a 16dp pin with the city text. Both use the same fixed colour as
        // the status line below.
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.Filled.LocationOn,
                "location",
                tint = Color(0xFFA3A3A3),
                modifier = Modifier.size(16.dp)
            )
            Spacer(modifier = Modifier.width(2.dp))
            // Only the first entry of user.city is shown. A null user, a null city list, an empty
            // list (firstOrNull gives null) or a null name all fall back to the literal
            // placeholder.
            Text(
                text = user?.city?.firstOrNull()?.name ?: "Unknown adrress",
                color = Color(0xFFA3A3A3),
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        Spacer(modifier = Modifier.height(6.dp))
        // For example, a user with is_online false and a non-null lastLogin shows status_last_seen
        // filled with that lastLogin value.
        Text(
            text = getUserStatus(user),
            color = Color(0xFFA3A3A3),
            fontSize = 14.sp
        )
    }
}

/**
 * This is a composable only because stringResource needs composition, so it cannot be called from
 * non-UI code.
 */
@Composable
fun getUserStatus(user: DetailOtherUser?): String {
    // Online takes priority over last login. A null user or a null is_online flag fails the ==
    // true test and falls through to the last-seen branches.
    return if (user?.is_online == true) {
        stringResource(R.string.online_status)
    } else if (user?.lastLogin == null) {
        // This branch is reached when the user is null, or when the user is not online and has no
        // lastLogin.
        stringResource(R.string.default_last_seen)
    } else {
        // lastLogin is passed as the format argument of status_last_seen as it is, with no date
        // formatting here.
        stringResource(R.string.status_last_seen, user.lastLogin ?: "")
    }
}

/**
 * The 0.9f width matches the header row and the photo card, so these sections share the same side
 * margins.
 */
@Composable
fun OtherUserDescription(model: HomeViewModel?,user: DetailOtherUser?) {
    Column(
        modifier = Modifier.fillMaxWidth(0.9f),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.description),
            modifier = Modifier.padding(start = 10.dp),
            color = colorResource(R.color.textColor),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        // A null model, or any state not listed here, draws nothing below the title.
        when(model?.stateLoadOtherUser){
            Constants.StateLoadSimple.loaded -> {
                // In the loaded state a null user leaves the section empty rather than showing the
                // placeholder.
                if (user != null) {
                    // A rounded 20dp box with 15dp inner padding. fillMaxWidth makes it span the
                    // section, so the centred placeholder is centred across the full width.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(20.dp))
                            .background(colorResource(R.color.otherButtonColor))
                            .padding(15.dp)
                    ) {
                        // isNullOrEmpty covers both null and "", so the !! in the else branch
                        // cannot throw.
                        if(user.description.isNullOrEmpty()){
                            // The placeholder is centred, while real text starts at the top-left
                            // so that long descriptions flow naturally.
                            Text(
                                text = stringResource(R.string.empty_description),
                                modifier = Modifier.align(Alignment.Center),
                                color = colorResource(R.color.textColor),
                                fontSize = 15.sp,
                            )
                        }
                        else {
                            Text(
                                text = user.description!!,
                                modifier = Modifier.align(Alignment.TopStart),
                                color = colorResource(R.color.textColor),
                                fontSize = 15.sp,
                            )
                        }
                    }
                }
            }
            // The error state reuses the spinner, so this section shows no separate error message.
            Constants.StateLoadSimple.isLoading,Constants.StateLoadSimple.error -> OtherUserSectionloading()
            else -> {}
        }
    }
}
