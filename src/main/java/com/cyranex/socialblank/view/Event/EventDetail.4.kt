package com.cyranex.socialblank.view.Event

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
import com.cyranex.socialblank.model.StateSimpleLoad
import com.cyranex.socialblank.view.OtherUserSectionloading
import com.cyranex.socialblank.viewmodel.EventViewModel

// Shows the "description" title and, depending on the loading state, the event's
// description (or a placeholder when it is empty), an error icon or a loading section.
@Composable
fun EventDescription(evm: EventViewModel) {
    // The event is read once here and used only in the loaded branch.
    val currentEvent = evm.currentEvent

    Column(
        modifier = Modifier.fillMaxWidth(0.9f),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {

        // The title is drawn in every loading state, before the state-specific content.
        Text(
            text = stringResource(id = R.string.description),
            modifier = Modifier.padding(start = 10.dp),
            color = colorResource(id = R.color.textColor),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )


        // Any state other than these three shows only the title and nothing below it.
        when(evm.loadingEventById){
            StateSimpleLoad.isLoading -> {
                OtherUserSectionloading()
            }
            StateSimpleLoad.error -> {
                Spacer(modifier = Modifier.height(20.dp))
                // The icon's align(Center) overrides the box's TopStart alignment for that child.
                Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.TopStart) {
                    // The icon is three times the standard button icon size.
                    Icon(
                        painter = painterResource(id = R.drawable.error), contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(ButtonDefaults.IconSize * 3),
                        tint = colorResource(id = R.color.colorPrimary)
                    )
                }
            }
            StateSimpleLoad.loaded -> {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(20.dp))
                        .background(colorResource(id = R.color.otherButtonColor))
                        .padding(15.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // When currentEvent is null the rounded box still draws with its background
                    // and padding but holds no text.
                    currentEvent?.let { event ->
                        val description = event.description
                        // Null and "" both show the placeholder, centred. A blank description such
                        // as "  " is not empty, so it is shown as-is at the top start.
                        // isNullOrEmpty lets description be used as non-null in the else branch.
                        if (description.isNullOrEmpty()) Text(
                            text = stringResource(
                                id = R.string.empty_description
                            ), modifier = Modifier.align(Alignment.Center),
                            color = colorResource(id = R.color.textColor),
                            fontSize = 15.sp,
                        ) else Text(
                            text = description, modifier = Modifier.align(Alignment.TopStart),
                            color = colorResource(id = R.color.textColor),
                            fontSize = 15.sp,
                        )
                    }
                }
            }
            else -> {}
        }
    }
}
