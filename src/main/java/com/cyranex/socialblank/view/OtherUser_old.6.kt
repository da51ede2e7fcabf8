/*
 * Renders three sections of another user's profile from a nullable DetailOtherUser, where null
 * means the user is not loaded yet. The description section shows a bold title, then either the
 * text or a fallback message. The spoken-language and interest sections each fill a horizontal
 * row, handing the user and a position index to a per-item composable.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MissingFieldMessageOnly
import com.cyranex.socialblank.model.DetailOtherUser

/**
 * The title is always drawn, and only the body below it depends on the user's data.
 */
@Composable
fun OtherUserDescription_old(user: DetailOtherUser?) {
    Column(
        verticalArrangement = Arrangement.spacedBy(5.dp),
        horizontalAlignment = Alignment.Start

    ) {


        Text(
            text = stringResource(R.string.description),
            color = colorResource(R.color.textColor),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )

        // This is true only when the user is loaded and the description is non-empty, so a null
        // user, a null description and "" all go to the fallback message.
        if (!user?.description.isNullOrEmpty()) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // Inside this branch the description is already known to be non-empty, so the text
                // is always that description.
                Text(
                    text = if (user?.description == null) "" else user.description!!,
                    modifier = Modifier.padding(0.dp, 0.dp),
                    color = colorResource(R.color.textColor),
                    fontSize = 15.sp,
                )
            }
        } else {
            MissingFieldMessageOnly(R.string.empty_description)
        }
    }
}

@Composable
fun OtherUserSpokenLang_old(user: DetailOtherUser?) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each item receives its index from 0 up to the count, so three loaded languages give
        // indices 0, 1 and 2.
        LazyRow(
            modifier = Modifier
                .padding(10.dp)
                .fillMaxSize(),
            horizontalArrangement = Arrangement.spacedBy(16.dp)

        ) {
            // Six placeholder items are shown while the user is not loaded yet
            items(if (user == null) 6 else user.spoken_languages.size) { index ->
                OtherUserSpokenLangItem(user, index)
            }
        }
    }

}


/**
 * Unlike the description, an empty interests list gives an empty row with no fallback message.
 */
@Composable
fun OtherUserInterest_old(user: DetailOtherUser?) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.interest_title),
            color = colorResource(R.color.textColor),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
        // No spacing is passed here, unlike the 16dp spacing of the spoken-language row.
        LazyRow(
            modifier = Modifier
                .padding(10.dp)
                .fillMaxSize(),

            ) {
            // Six placeholder items are shown while the user is not loaded yet
            items(if (user == null) 6 else user.interests.size) { index ->
                OtherUserInterestItem(user, index)
            }
        }
    }

}
