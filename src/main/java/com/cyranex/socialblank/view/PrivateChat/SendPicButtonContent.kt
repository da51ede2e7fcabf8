/*
 * Draws the picture send button's content from the view model's waitPicStore flag, showing a
 * progress spinner while an upload runs and the send icon otherwise.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

internal class SendPicButtonContent(
    private val pcvm: PrivateChatViewModel,
) {
    @Composable
    operator fun invoke(button: RowScope) {
        // ImageUploadAction raises the flag, and the clear and error actions lower it, so the
        // spinner stays up for the span of one upload.
        if (pcvm.waitPicStore) {
            androidx.compose.material3.CircularProgressIndicator(
                color = androidx.compose.ui.res.colorResource(id = R.color.textColor)
            )
        } else {
            androidx.compose.material3.Icon(
                painter = painterResource(id = R.drawable.send),
                contentDescription = "Send pic",
                modifier = Modifier.size(40.dp),
                tint = Color.White,
            )
        }
    }
}
