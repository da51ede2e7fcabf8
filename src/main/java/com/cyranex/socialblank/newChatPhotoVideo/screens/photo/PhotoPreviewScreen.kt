/*
 * Shows a photo full screen from a file path, with a close control at the top and a delete button
 * at the bottom. Both buttons act only through the shared MainNav object. Close clears
 * MainNav.photoUri, steps back and opens the "photo" route again. Delete steps back and then sets
 * MainNav.mediaLoad to true.
 */
package com.cyranex.socialblank.newChatPhotoVideo.screens.photo

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.newChatPhotoVideo.CameraCloseIcon

@Composable
fun PreviewScreen(filePath: String) {

    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Coil loads the image from filePath. It is drawn first, so the two later boxes are drawn
        // on top of it.
        AsyncImage(model = filePath, contentDescription = "", modifier = Modifier.fillMaxSize())

        Box(modifier = Modifier
            .align(Alignment.TopCenter)
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 24.dp)) {
            // Clearing photoUri, then going back, then navigating keeps this order: the preview
            // leaves the back stack before the "photo" route opens.
            CameraCloseIcon(modifier = Modifier.align(Alignment.CenterEnd), onCloseTapped = {
                MainNav.photoUri = null
                MainNav.goBack()
                MainNav.navigate("photo")
            })
        }

        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 24.dp)
        ) {
            // Unlike close, this leaves photoUri unchanged and raises mediaLoad only after going
            // back.
            IconButton(
                onClick = {
                    MainNav.goBack()
                    MainNav.mediaLoad = true
                },
                modifier = Modifier.align(Alignment.Center)
            ) {
                Icon(
                    Icons.Filled.Delete,
                    contentDescription = "Icon",
                    modifier = Modifier.size(48.dp)
                )
            }
        }
    }
}
