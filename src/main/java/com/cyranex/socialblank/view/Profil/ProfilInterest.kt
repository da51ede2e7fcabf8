/*
 * Renders the profile's interest section under a bold title. The loading state comes from the view
 * model, while the interests come from the separate user argument, so the caller keeps the two in
 * step. When the state is loaded, user.category is read as a list of flags whose positions map to
 * interest ids in Utils. Each set flag becomes a rounded chip inside a wrapping FlowRow. Loading,
 * error and a missing view model all fall back to the shared OtherUserSectionloading placeholder.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.OtherUserSectionloading
import com.cyranex.socialblank.viewmodel.ProfilViewModel

// Interest section of the profile screen: draws the interest title and, by loading state,
// the user's interest tags or a loading placeholder.
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun profilInterest(
    profilViewModel: ProfilViewModel?,
    user: User?
) {

        // === Intérêts ===
        Column(
            modifier = Modifier.fillMaxWidth(0.9f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The title is drawn in every state, so only the content below it changes with
            // loading.
            Text(
                modifier = Modifier.padding(start = 10.dp),
                text = stringResource(R.string.interest_title),
                color = colorResource(R.color.textColor),
                fontWeight = FontWeight.Bold,
                fontSize = 20.sp
            )

            // With no view model, the loading state cannot be read, so the placeholder is shown
            // instead.
            if (profilViewModel != null) {
                // The branch is picked from the view model's state, not from whether user is null.
                when (profilViewModel.stateLoadUser) {
                    Constants.StateLoadSimple.isLoading -> {OtherUserSectionloading()}
                    Constants.StateLoadSimple.loaded -> {
                        // If the state is loaded but user is null, nothing is drawn below the
                        // title.
                        if (user !=null) {
                            // FlowRow moves chips to a new line when a line is full, with 7 dp
                            // between chips both across and down. The panel is clipped to 20 dp
                            // corners before its background is painted, so the colour follows the
                            // rounded shape.
                            FlowRow(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(20.dp))
                                    .background(color = colorResource(R.color.otherButtonColor))
                                    .padding(15.dp),
                                horizontalArrangement = Arrangement.spacedBy(7.dp),
                                verticalArrangement = Arrangement.spacedBy(7.dp)
                            ) {
                                // Each position in user.category is one interest flag. Entries
                                // that are false still advance the index, so later chips keep
                                // their own ids; only true entries get a chip.
                                user.category.forEachIndexed { index, state ->
                                    if (state) {
                                        // Each chip is a 30 dp icon plus 10 dp of vertical
                                        // padding, 40 dp in all. The 50 dp radius exceeds half
                                        // that height, so both ends are fully rounded.
                                        Row(
                                            modifier = Modifier
                                                .clip(RoundedCornerShape(50.dp))
                                                .background(color = Color.Gray.copy(alpha = 0.4f))
                                                .padding(horizontal = 10.dp, vertical = 5.dp),
                                            horizontalArrangement = Arrangement.spacedBy(5.dp),
                                            verticalAlignment = Alignment.Top
                                        ) {
                                            // Interest ids passed to Utils are one-based, so
                                            // category position 0 asks for interest 1 and position
                                            // 4 asks for interest 5.
                                            val interestIcon = Utils.getInterestIcon(
                                                LocalContext.current,
                                                index + 1
                                            )
                                            // getInterestIcon needs the composition's Context,
                                            // read here inside each chip, while getInterestName
                                            // takes only the id.
                                            val interestName = Utils.getInterestName(index + 1)

                                            // The content description uses the zero-based index,
                                            // so it is one less than the interest id passed to
                                            // Utils.
                                            Image(
                                                painter = painterResource(interestIcon),
                                                contentDescription = "interest_$index",
                                                modifier = Modifier
                                                    .size(30.dp)
                                                    .align(alignment = Alignment.CenterVertically)
                                            )

                                            // When this flag is off, each chip shows only the icon
                                            // and the name is looked up but not drawn.
                                            if (Constants.showPublicChatRedirect) {
                                                // The chip row aligns its children to the top, so
                                                // the name and the icon each override that with
                                                // CenterVertically to share one centre line.
                                                Text(
                                                    text = interestName,
                                                    color = colorResource(id = R.color.textColor),
                                                    fontWeight = FontWeight.Bold,
                                                    fontSize = 16.sp,
                                                    modifier = Modifier.align(alignment = Alignment.CenterVertically)
                                                )
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                    // An error shows the same placeholder as loading, so a failed load looks like
                    // one that is still running.
                    Constants.StateLoadSimple.error -> {OtherUserSectionloading()}
                    else -> {}
                }
            } else {
                // A missing view model gets the same placeholder as a load in progress.
                OtherUserSectionloading()
            }
        }
}
