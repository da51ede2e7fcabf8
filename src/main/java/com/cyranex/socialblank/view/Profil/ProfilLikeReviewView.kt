/*
 * Shows a profile's four counters as icon-over-number columns in a rounded card: likes, visits,
 * good reviews and bad reviews. The view model's stateLoadUser chooses between the counters and a
 * row of four spinners. The like and view icons write profilBottomSheet on the model before
 * opening the shared bottom sheet. Counts come from the separately passed user, so the card can be
 * in the loaded state while its numbers still read "null". The coroutine scope exists only so
 * click handlers can call the suspending show().
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.viewmodel.ProfilViewModel
import kotlinx.coroutines.launch

//Lays out the like, view and rating counters of a profile; while the user is loading
//or failed to load, progress indicators are shown instead.
//---------------------ProfilLikeReviewView----------------------------------//

@Composable
fun ProfilLikeReviewView(
    model: ProfilViewModel?,
    user: User?,
    bottomSheetState: ModalBottomSheetState
) {
    // The scope is remembered across recompositions and cancelled when this composable leaves the
    // composition, and any pending show() is cancelled with it.
    val coroutineScope = rememberCoroutineScope()
    // With no view model, nothing is drawn at all, not even the placeholder row.
    model?.let {
        // Any state besides loaded, isLoading and error falls to the empty branch and draws
        // nothing.
        when (model.stateLoadUser) {
            // Only the loaded card has tap targets. The spinner row below has none.
            Constants.StateLoadSimple.loaded -> {
                // The row takes 90% of the available width and spreads the four counter columns
                // evenly across it.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(0.9f)
                        .clip(RoundedCornerShape(20.dp))
                        .background(colorResource(R.color.otherButtonColor))
                        .padding(15.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {

                    // Column order is likes, visits, good reviews, then bad reviews; the spinner
                    // row mirrors this count.
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The 30dp box caps the icon, so the icon's 40dp height and width are held
                        // to 30dp and it draws at 30dp.
                        Box(modifier = Modifier.size(30.dp)) {
                            // The click area is the icon's drawn 30 dp square, not the number
                            // below it. A tap selects lastLike before show() is launched, so the
                            // sheet opens with the like selection rather than an earlier one.
                            Icon(
                                painter = painterResource(id = R.drawable.icon_heart),
                                contentDescription = "like",
                                modifier = Modifier
                                    .height(40.dp)
                                    .width(40.dp)
                                    .clickable(onClick = {
                                        model.profilBottomSheet = ProfilViewModel.DisplaySheet.lastLike
                                        coroutineScope.launch { bottomSheetState.show() }
                                    }),
                                tint = colorResource(
                                    R.color.colorPrimary
                                )
                            )
                        }
                        // When user is null, the safe call yields null and toString() turns it
                        // into the literal text "null", not a blank.
                        Text(
                            text = user?.like_count.toString(), color = colorResource(
                                R.color.textColor
                            ), fontSize = 15.sp, fontWeight = FontWeight.Bold
                        )
                    }

                    // The visits column has the same layout as the likes column and reads
                    // visit_count.
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Box(modifier = Modifier.size(30.dp)) {
                            // The eye icon follows the heart icon's order: lastView is selected
                            // first, then the sheet is shown.
                            Icon(
                                painter = painterResource(id = R.drawable.icon_eye),
                                contentDescription = "view",
                                modifier = Modifier
                                    .height(40.dp)
                                    .width(40.dp)
                                    .clickable(onClick = {
                                        model.profilBottomSheet = ProfilViewModel.DisplaySheet.lastView
                                        coroutineScope.launch { bottomSheetState.show() }
                                    }), tint = colorResource(
                                    R.color.colorPrimary
                                )
                            )
                        }
                        // The count is printed in full with no formatting, so a large number
                        // widens its column and SpaceEvenly shifts the others.
                        Text(
                            text = user?.visit_count.toString(), color = colorResource(
                                R.color.textColor
                            ), fontSize = 15.sp, fontWeight = FontWeight.Bold
                        )
                    }

                    // In the good-review column the count sits one level deeper, under
                    // rating_data, so two nullable steps lead to it.
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Box(modifier = Modifier.size(30.dp)) {
                            // The two review icons have no click handler, unlike the like and view
                            // icons above.
                            Icon(
                                painter = painterResource(id = R.drawable.icon_thumbsup),
                                contentDescription = "Certified",
                                modifier = Modifier
                                    .height(40.dp)
                                    .width(40.dp), tint = colorResource(
                                    R.color.colorPrimary
                                )
                            )
                        }
                        // Both user and rating_data may be null; either one being null shows
                        // "null" here.
                        Text(
                            text = user?.rating_data?.review_good_count.toString(), color = colorResource(
                                R.color.textColor
                            ), fontSize = 15.sp, fontWeight = FontWeight.Bold
                        )
                    }

                    // The bad-review column is last in the row and mirrors the good-review column,
                    // reading review_bad_count.
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        Box(modifier = Modifier.size(30.dp)) {
                            Icon(
                                painter = painterResource(id = R.drawable.icon_thumbsdown),
                                contentDescription = "Certified",
                                modifier = Modifier
                                    .height(40.dp)
                                    .width(40.dp), tint = colorResource(
                                    R.color.colorPrimary
                                )
                            )
                        }
                        // Same null rule as the good-review count: a null user or rating_data
                        // prints "null".
                        Text(
                            text = user?.rating_data?.review_bad_count.toString(), color = colorResource(
                                R.color.textColor
                            ), fontSize = 15.sp, fontWeight = FontWeight.Bold
                        )
                    }

                }
            }
            // Loading and error share one placeholder, so a failed load keeps showing spinners and
            // no message.
            Constants.StateLoadSimple.isLoading, Constants.StateLoadSimple.error -> {

                // This row uses the same width, shape, background and padding as the loaded row,
                // so the card keeps its look when the counters replace the spinners.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(0.9f)
                        .clip(RoundedCornerShape(20.dp))
                        .background(colorResource(R.color.otherButtonColor))
                        .padding(15.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {

                      // One spinner per counter column (like, view, good, bad), so the four slots
                      // line up with the loaded layout.
                      CircularProgressIndicator(modifier = Modifier.size(40.dp), color = colorResource(R.color.colorPrimary))
                      // These spinners have no progress value, so they keep animating for as long
                      // as the state stays isLoading or error.
                      CircularProgressIndicator(modifier = Modifier.size(40.dp), color = colorResource(R.color.colorPrimary))
                      CircularProgressIndicator(modifier = Modifier.size(40.dp), color = colorResource(R.color.colorPrimary))
                      CircularProgressIndicator(modifier = Modifier.size(40.dp), color = colorResource(R.color.colorPrimary))

                }


            }
            else -> {}
        }
    }
}
