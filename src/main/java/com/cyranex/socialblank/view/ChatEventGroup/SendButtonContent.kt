/*
 * Draws the inside of the send button: a progress spinner while the view model's waitPicStore flag
 * is set, otherwise a white send icon.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.cyranex.socialblank.R
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel

@Composable
internal fun RowScope.SendButtonContent(cegvm: ChatEventGroupViewModel) {
    // The flag is true from when SendPicAction starts an upload until the reset or failure action
    // clears it.
    if (cegvm.waitPicStore) {
        CircularProgressIndicator(color = colorResource(id = R.color.textColor))
    } else {
        // The icon is a fixed 40 dp and white; only the spinner uses the textColor resource.
        Icon(
            painter = painterResource(id = R.drawable.send),
            contentDescription = "Send pic",
            modifier = Modifier.size(40.dp),
            tint = Color.White
        )
    }
}
