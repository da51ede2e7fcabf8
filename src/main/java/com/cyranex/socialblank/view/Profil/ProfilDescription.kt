/*
 * Renders a Compose profile section: a bold localized heading, then a body chosen from the view
 * model's stateLoadUser. While loading it shows the shared loading placeholder, once loaded it
 * draws a rounded card holding the user's description or a fallback string, and on error it shows
 * a large error icon. The user comes in as its own argument, apart from the model, whose state
 * only picks the branch. With a null model, only the heading is drawn.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.view.OtherUserSectionloading
import com.cyranex.socialblank.viewmodel.ProfilViewModel

// Profile description section: a title followed by content that depends on the user loading state.
@Composable
fun ProfilDescription(model: ProfilViewModel?, user: User?) {
    // Takes 90% of the parent's width and puts 10.dp between the heading and whatever body branch
    // follows.
    Column(modifier = Modifier.fillMaxWidth(0.9f), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
        Text(text = stringResource(id = R.string.description), modifier = Modifier.padding(start = 10.dp), color = colorResource(id = R.color.textColor), fontSize = 20.sp, fontWeight = FontWeight.Bold )
        //description
        if (model != null) {
            // Any state other than the three handled values falls to the empty else arm, leaving
            // only the heading.
            when (model.stateLoadUser) {
                Constants.StateLoadSimple.isLoading -> {
                    OtherUserSectionloading()
                }

                Constants.StateLoadSimple.loaded -> {
                    // Clip comes before background so the fill takes the rounded corners, and
                    // padding comes after so the 15.dp sits inside the coloured card.
                    Box( modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(
                        colorResource(id = R.color.otherButtonColor)).padding(15.dp), contentAlignment = Alignment.TopStart) {
                        // In the loaded state a null user still draws the card, just empty.
                        if (user != null) {
                            // isNullOrEmpty sends both null and "" to the placeholder, but a
                            // description of only spaces is shown as blank text.
                            if (user.description.isNullOrEmpty()) {
                                // The placeholder is centred in the card, while real text keeps
                                // the top-start alignment.
                                Text(text = stringResource(id = R.string.empty_description), modifier = Modifier.align(Alignment.Center), color = colorResource(id = R.color.textColor), fontSize = 15.sp)
                            } else {
                                // The non-null assertion relies on the isNullOrEmpty check just
                                // above having found a non-empty value.
                                Text(text = user.description!!, modifier = Modifier.align(Alignment.TopStart), color = colorResource(id = R.color.textColor), fontSize = 15.sp)
                            }
                        }
                    }
                }

                Constants.StateLoadSimple.error -> {
                    // This 20.dp is added on top of the column's 10.dp spacing.
                    Spacer(modifier = Modifier.height(20.dp))
                    Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.TopStart) {
                        // The icon is three times the default button icon size, centred in a box
                        // that fills the available height.
                        Icon(
                            painter = painterResource(id = R.drawable.error),
                            contentDescription = "", modifier = Modifier
                                .align(
                                    Alignment.Center
                                )
                                .size(
                                    ButtonDefaults.IconSize * 3
                                ), tint = colorResource(id = R.color.colorPrimary)
                        )
                    }
                }

                else -> {}
            }
        }
    }
}
