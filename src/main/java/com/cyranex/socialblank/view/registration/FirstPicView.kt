/*
 * Shows a registration step where the user picks a picture over a full-screen background, then
 * uploads it or skips. The chosen URI sits in remembered state that both picker launchers write
 * to. The URI, the bitmap state and the launchers go to FirstPicViewItem, and the bottom button
 * reads the URI to choose its label and action. With a URI set, the button opens a stream through
 * the content resolver and passes it to the view model's sendPhoto, which navigates to
 * "reg_category" on success. requestLegacyPermissions puts the older picker behind the storage
 * permission below API 30.
 */
package com.cyranex.socialblank.view.registration

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.Loading
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.view.LButton
import com.cyranex.socialblank.viewmodel.ProfilViewModel

const val TAG = "FirstPicView"

@Composable
fun FirstPicView(model: ProfilViewModel?){
    // Survives recomposition; null means nothing has been chosen, which gives the button its skip
    // label and skip route.
    val imageUri = remember { mutableStateOf<Uri?>(null) }
    val context = LocalContext.current
    val bitmap =  remember { mutableStateOf<Bitmap?>(null) }

    val launcher = rememberLauncherForActivityResult(
        contract =
        ActivityResultContracts.GetContent()
    ) { uri ->
        imageUri.value = uri
    }

    // Remembered so the SDK check runs once; true on API 30 and above.
    val isPhotoPickerSupported = remember {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R // API 30+
    }

    val photoPickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia()
    ) { uri ->
        imageUri.value = uri
    }

    Box(contentAlignment = Alignment.TopStart){
        Image(
            painter = painterResource(id = R.drawable.pic_background),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize()
        )
        LazyColumn()
        {
            item {
                FirstPicViewItem(imageUri, isPhotoPickerSupported, photoPickerLauncher, launcher, context, bitmap)
            }
        }
        // Drawn after the list so it sits above it; with a null model, as in the preview, it never
        // appears.
        if(model?.loading == true){
            Loading()
        }
        LButton(modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 20.dp), text = stringResource(if(imageUri.value == null) R.string.bnt_skip else R.string.bnt_next, ), onClick = {
            if(model != null) {
                if (imageUri.value == null)
                    MainNav.navigate("reg_category")
                else {
                    try {
                        // If the resolver returns no stream, sendPhoto is skipped and only a
                        // generic error toast appears; navigation waits for the success callback.
                        imageUri.value?.let {uri ->
                            context.contentResolver.openInputStream(uri)?.let {input ->
                                model.sendPhoto(
                                    context,
                                    imageUri.value,
                                    input,
                                    true,
                                    false,
                                    success = { _, _ ->
                                        MainNav.navigate("reg_category")
                                    },
                                    error = sendPhotoFailure(context)
                                )
                            } ?: run {
                                Toast.makeText(context, "Error", Toast.LENGTH_LONG).show()
                            }
                        }

                    } catch (e: Exception) {
                        // Exceptions thrown synchronously while opening the stream or calling
                        // sendPhoto are logged under TAG and shown in a toast, so they do not
                        // escape the click handler.
                        val temp = e.message ?: "Exception sending picture"
                        Log.e(TAG, temp)
                        Toast.makeText(context, "Error ${e.message}", Toast.LENGTH_LONG).show()
                    }
                }
            }
        })
    }

}


@Composable
fun FirstPicViewPreview() {
    FirstPicView(null)
}

/**
 * Does nothing on API 30 and above. Below that, onGranted runs at once if READ_EXTERNAL_STORAGE is
 * already granted. Otherwise the permission is requested with request code 101 and onGranted is
 * not called here; the answer goes to the activity's permission result callback.
 */
internal fun requestLegacyPermissions(context: Context, onGranted: () -> Unit) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                context as Activity,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                101
            )
        } else {
            onGranted()
        }
    }
}
