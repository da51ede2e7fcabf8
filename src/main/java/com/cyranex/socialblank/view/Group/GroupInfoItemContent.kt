/*
 * Draws a group's row of spoken-language icons, choosing what to draw from the view model's
 * loadingGroupById state. While loading or on error, it draws one gray circular placeholder with a
 * spinner or an error icon inside. Once loaded, it reads the group's spoken_languages flags and
 * draws a round image for each true flag, taking the image from langues at the same index. Any
 * other state draws nothing. Each circle fills the parent's height at a 1:1 aspect ratio, so the
 * parent's height sets the icon size.
 */
package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.GroupById
import com.cyranex.socialblank.model.StateSimpleLoad
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.viewmodel.GroupViewModel

/**
 * The language flags come from the group passed in here, while the load state comes from gvm, so
 * the two are read separately on each call.
 */
class GroupInfoItemContent (
    private val gvm: GroupViewModel,
    private val group: GroupById?,
    private val langues: Array<Constants.itemSpokenLang>
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        when(gvm.loadingGroupById) {
            // The placeholder has the same height-filling circle shape as a language icon, so the
            // row keeps its size while loading.
            StateSimpleLoad.isLoading -> {
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .aspectRatio(1f)
                        .clip(CircleShape)
                        .background(Color.Gray.copy(alpha = 0.7f))

                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = colorResource(R.color.colorPrimary)
                    )
                }
            }
            StateSimpleLoad.loaded -> {
                // for spoken lang
                val spokenLanguages = group?.spoken_languages
                // If the group is null or has no language list, the loaded state draws nothing.
                if (spokenLanguages != null) {
                    // The flags are positional: flag i selects langues[i], so each flag index
                    // needs a matching entry in langues. For example, flags [true, false, true]
                    // draw langues[0] and langues[2].
                    for (i in spokenLanguages.indices) {
                        if (spokenLanguages[i]) {
                            Image(
                                painter = painterResource(langues[i].image),
                                contentDescription = langues[i].name,
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .aspectRatio(1f)
                                    .clip(CircleShape)
                            )

                            // A 10 dp gap follows each drawn icon, including the last one.
                            Spacer(modifier = Modifier.width(10.dp))

                        }
                    }


                }

            }
            // The error placeholder matches the loading one, but holds an icon instead of a
            // spinner.
            StateSimpleLoad.error -> {
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .aspectRatio(1f)
                        .clip(CircleShape)
                        .background(Color.Gray.copy(alpha = 0.7f))
                ) {
                    // The icon is twice the standard button icon size, so it stands out inside the
                    // circle.
                    Icon(
                        painter = painterResource(R.drawable.error),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(ButtonDefaults.IconSize * 2),
                        tint = colorResource(R.color.colorPrimary)
                    )
                }
            }
            else -> {}
        }
    }
}
