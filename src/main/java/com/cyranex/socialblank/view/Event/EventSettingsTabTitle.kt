/*
 * Tab label composable that draws the held title in the textColor color resource.
 */
package com.cyranex.socialblank.view.Event

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.cyranex.socialblank.R

class EventSettingsTabTitle(
    private val title: String,
){
    @Composable
    fun Content() {
        Text(title, color = colorResource(R.color.textColor))
    }
}
