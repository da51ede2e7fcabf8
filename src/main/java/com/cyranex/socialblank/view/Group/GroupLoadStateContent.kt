/*
 * Shows a title, or a loading or error indicator in its place, depending on the view model's
 * loadingGroupById state. It shows a spinner while loading, the given title in the text color once
 * loaded, and an error icon on error. Any other state draws nothing.
 */
package com.cyranex.socialblank.view.Group

import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.StateSimpleLoad
import com.cyranex.socialblank.viewmodel.GroupViewModel

class GroupLoadStateContent (
    private val gvm: GroupViewModel,
    private val title: String
) {
    @Composable
    operator fun invoke() {
        when(gvm.loadingGroupById){
            StateSimpleLoad.isLoading ->{
                CircularProgressIndicator( color = colorResource(id = R.color.colorPrimary))
            }
            StateSimpleLoad.loaded ->{
                // The title appears only after the group has loaded, so a stale or empty title is
                // never shown while loading.
                Text(title, color = colorResource(id = R.color.textColor))
            }
            StateSimpleLoad.error ->{
                // The error icon uses the standard button icon size, so it fits in the space where
                // the title text would sit.
                Icon(
                    painter = painterResource(id = R.drawable.error),
                    contentDescription = "",
                    modifier = Modifier.size(ButtonDefaults.IconSize),
                    tint = colorResource(id = R.color.colorPrimary)
                )
            }
            else ->{}
        }
    }
}
