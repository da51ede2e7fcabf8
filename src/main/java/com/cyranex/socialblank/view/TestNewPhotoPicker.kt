/*
 * This screen lets the user pick an image or video and then shows the choice. A blue button picks
 * one of two routes. On Android 11 and later it launches the system visual media picker. On older
 * versions it starts an ACTION_PICK gallery intent. The media picker writes the chosen URI into
 * composable state. That state triggers recomposition, which shows the URI as text and, when the
 * resolved MIME type is image or video, loads a Coil preview. The older intent route returns
 * through a request code to an Activity extension that reads the result intent's data.
 */
package com.cyranex.socialblank.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest

@Composable
fun TestNewMediaPicker() {
    // Holds the last picked URI. It stays null until the picker returns one, so nothing below the
    // button is shown at first.
    val selectedMediaUri = remember { mutableStateOf<Uri?>(null) }
    val context = LocalContext.current


    // The picker passes null when the user cancels, so a cancel keeps the previous selection.
    val pickMediaLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = { uri ->
            if (uri != null) {
                selectedMediaUri.value = uri
            }
        }
    )

    // The SDK level cannot change while the app runs, so the check is remembered once. For
    // example, SDK 30 (R) uses the picker, while SDK 29 falls back to the intent.
    val isPhotoPickerSupported = remember {
        android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

    Column(
        modifier = Modifier.fillMaxSize().background(Color.LightGray),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // Bouton de sélection de photo/vidéo
        Box(
            modifier = Modifier
                .width(150.dp)
                .height(50.dp)
                .background(Color.Blue)
                .clickable {
                    if (isPhotoPickerSupported) {
                        // ImageAndVideo lets one request return either kind of media.
                        pickMediaLauncher.launch(
                            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
                        )
                    } else {
                        val intent = Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
                        (context as Activity).startActivityForResult(intent,
                            PICK_IMAGE_VIDEO_REQUEST)
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Text(text = "Image / Vidéo", color = Color.White)
        }

        // Afficher l'URI de la sélection
        selectedMediaUri.value?.let { uri ->
            Text(text = "Sélectionné: $uri", modifier = Modifier.padding(top = 16.dp))

            // Charger et afficher l'image sélectionnée
            val mimeType = remember(uri) { context.contentResolver.getType(uri) }
            // getType is remembered per URI, so the resolver query runs only when the selection
            // changes. A null type makes both checks false, and then no preview is drawn.
            if (mimeType?.startsWith("image/") == true || mimeType?.startsWith("video/") == true) {
                // The preview is drawn only when the URI's MIME type is an image or video. Coil
                // loads it asynchronously from the URI.
                Image(
                    painter = rememberAsyncImagePainter(
                        ImageRequest.Builder(context)
                            .data(uri)
                            .build()
                    ),
                    contentDescription = "Selected Media",
                    modifier = Modifier
                        .size(200.dp)
                        .padding(top = 16.dp)
                )
            }
        }
    }
}

// Gestion du résultat d'intent pour les versions antérieures à Android 11
const val PICK_IMAGE_VIDEO_REQUEST = 100

fun Activity.onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Only a successful result that carries an intent reaches the read of its data URI.
    if (resultCode == Activity.RESULT_OK && data != null) {
        // L'URI de l'image ou de la vidéo est ici
        data.data
    }
}



@Preview
@Composable
fun TestNewPhotoPickerPreview() {
    // The preview starts with no selection, so it shows only the button.
    TestNewMediaPicker()
}
