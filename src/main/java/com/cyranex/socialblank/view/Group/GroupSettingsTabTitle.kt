/*
 * Composable tab label that draws the title given at construction in the app's textColor resource.
 * Its function type lets an instance serve as a composable lambda.
 */
package com.cyranex.socialblank.view.Group

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.cyranex.socialblank.R

class GroupSettingsTabTitle(private val title: String): @Composable () -> Unit{
    @Composable
    override fun invoke() {
        Text(
            text = title,
            color = colorResource(id = R.color.textColor)
        )
    }

}
