package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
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
import com.cyranex.socialblank.model.StateSimpleLoad
import com.cyranex.socialblank.view.OtherUserSectionloading
import com.cyranex.socialblank.viewmodel.GroupViewModel

// Draws the group's description text and its loading, loaded and error states.
@Composable
fun GroupDescription(gvm: GroupViewModel) {

    val currentGroup = gvm.currentGroup

    Column(
        modifier = Modifier.fillMaxWidth(0.9f),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.description),
            color = colorResource(id = R.color.textColor),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(start = 10.dp)
        )

        // Any state other than these three draws only the heading.
        when (gvm.loadingGroupById) {
            StateSimpleLoad.loaded -> {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(20.dp))
                        .background(colorResource(id = R.color.otherButtonColor))
                        .padding(15.dp)
                ) {
                    // If the state is loaded but currentGroup is null, the rounded box is drawn
                    // with nothing inside it.
                    currentGroup?.let {
                        // A null description and an empty one both show the placeholder, but
                        // whitespace-only text goes to the other branch and is drawn as is.
                        if(it.description.isNullOrEmpty()) {
                            Text(
                                text = stringResource(id = R.string.empty_description),
                                color = colorResource(id = R.color.textColor),
                                fontSize = 15.sp,
                                modifier = Modifier.align(Alignment.Center)
                            )
                        } else {
                            // The isNullOrEmpty check above means description is non-null here,
                            // which is what the !! relies on.
                            Text(
                                text = it.description!!,
                                color = colorResource(id = R.color.textColor),
                                fontSize = 15.sp,
                                modifier = Modifier.align(Alignment.TopStart)
                            )
                        }
                    }
                }
            }
            StateSimpleLoad.isLoading -> {
                OtherUserSectionloading()
            }
            StateSimpleLoad.error -> {

                // The Column's 10.dp spacing applies on both sides of this Spacer, so the error
                // icon sits 40.dp below the heading: 10 + 20 + 10.
                Spacer(modifier = Modifier.height(20.dp))

                Box(modifier = Modifier.fillMaxHeight()) {
                    // The icon is three times the standard button icon size and is centred in the
                    // Box.
                    Icon(
                        painter = painterResource(id = R.drawable.error),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(ButtonDefaults.IconSize * 3),
                        tint = colorResource(id = R.color.colorPrimary)
                    )
                }
            }
            else -> {}
        }
    }
}
