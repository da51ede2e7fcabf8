/*
 * Renders one lazy-list item that holds the home filter toggles, passing the three MutableState
 * flags and the premium flag unchanged to ToggleFilter. For non-premium users the toggles sit
 * under a crown icon inside a bordered, rounded box, and a tap anywhere in that box runs
 * OpenMarketSheet with the supplied CoroutineScope. The state objects are held by reference, so
 * the caller and ToggleFilter work on the same values.
 */
package com.cyranex.socialblank.view

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R
import kotlinx.coroutines.CoroutineScope

/**
 * The constructor holds everything the item needs, so the list entry can be emitted by calling
 * invoke inside a LazyItemScope.
 */
class HomeFilterItemContent(
    private val isPremium: Boolean,
    private val showFriends: MutableState<Boolean>,
    private val showNoGps: MutableState<Boolean>,
    private val showCertified: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope
) {

    // Non-premium users get the filters inside a clickable frame with a crown icon
    @Composable
    operator fun LazyItemScope.invoke() {
        if(!isPremium) {
            // Clip comes before clickable in the chain, so the press indication is cut to the same
            // 10.dp rounded corners as the border.
            Box(
                modifier = Modifier
                    .clip(shape = RoundedCornerShape(10.dp))
                    .border(
                        5.dp,
                        colorResource(id = R.color.colorPrimary).copy(alpha = 0.3F),
                        RoundedCornerShape(10.dp)
                    )
                    .clickable(
                        onClick = OpenMarketSheet(coroutineScope)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // Padding of 10.dp keeps the content clear of the 5.dp border.
                Column(
                    modifier = Modifier.padding(10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        painterResource(id = R.drawable.icon_crown),
                        contentDescription = "Certified",
                        modifier = Modifier
                            .padding(bottom = 5.dp)
                            .height(40.dp)
                            .width(40.dp),
                        colorResource(id = R.color.colorPrimary)
                    )
                    // Same ToggleFilter call as the premium branch; only the surrounding frame and
                    // click handler differ.
                    ToggleFilter(showFriends, showNoGps, showCertified, isPremium)
                }
            }
        } else {
            // Premium users get the toggles with no frame and no click handler.
            ToggleFilter(showFriends, showNoGps, showCertified, isPremium)
        }
    }
}
