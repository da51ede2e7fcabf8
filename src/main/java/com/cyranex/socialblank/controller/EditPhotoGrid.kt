/*
 * Lets the user view, add and delete profile pictures in a three-column grid whose last cell is an
 * add button. A picked image is opened as a stream and passed to the view model's sendPhoto. On
 * success, the returned id and url become a new Picture appended to the caller's list. A delete
 * tap asks deletePicture to remove the picture by id and, on success, removes it locally. Compose
 * does not observe the plain mutable list, so each change sets a refresh state flag to force
 * recomposition, and that composition clears the flag again. Below Android R the picker first goes
 * through a storage permission check.
 */
package com.cyranex.socialblank.controller

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import coil.compose.AsyncImage
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.Picture
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.ProfilViewModel

/**
 * photos is changed in place by the upload and delete callbacks, so the caller's list sees every
 * addition and removal; isPrivate is passed unchanged to both sendPhoto and deletePicture.
 */
@Composable
fun EditPhotoGrid(model: ProfilViewModel?, photos: MutableList<Picture>?, isPrivate:Boolean) {
    // Holds the last picked image; it is set just before being read in each handler, so the `!!`
    // there always sees a non-null value.
    var imageUri by remember { mutableStateOf<Uri?>(null) }
    val context = LocalContext.current
    // A non-empty value shows a MessageBox; only the upload failure callback sets it.
    var message by remember { mutableStateOf("") }
    // A plain local recomputed from photos.size on every composition, so the writes in the
    // callbacks last only until the next recomposition reads the list again; a null list gives 0,
    // leaving the add button as the only cell.
    var nbItems = photos?.size ?: 0
    // Writing this state from a callback schedules recomposition, which the list changes alone
    // would not do.
    var refresh by remember { mutableStateOf(false) }
    // API level 30 (R) and above use the system photo picker; lower levels use GetContent after
    // the permission check.
    val isPhotoPickerSupported = remember {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

    // A single item holds the whole grid, so the column supplies only scrolling, padding and
    // spacing.
    LazyColumn(modifier = Modifier
        .fillMaxSize()
        .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(5.dp)) {
        item {
            // Both launchers are registered on every composition because registration is a
            // composable call that cannot sit inside the click handler; the button decides which
            // one to launch.
            val photoPickerLauncher = rememberLauncherForActivityResult(
                contract = ActivityResultContracts.PickVisualMedia()
            ) { uri: Uri? ->
                uri?.let {
                    imageUri = it
                    // The count is taken before uploading; with 2 photos it is 2, so the boolean
                    // passed as size==0 is false and the new Picture is built with 2, while an
                    // empty or null list gives 0 and true.
                    val size = photos?.size ?: 0
                    // Charger l'image
                    try {
                        // A null stream falls through to the run branch's toast, while a thrown
                        // exception goes to the catch block below.
                        val inputStream = context.contentResolver.openInputStream(imageUri!!)
                        inputStream?.let { stream ->
                            model?.sendPhoto(context,imageUri,
                                stream,
                                size==0,isPrivate,
                                { id,url ->
                                    val picture = Picture(id,size,url)
                                    // Appended at the end, so its position matches the count
                                    // captured before upload.
                                    photos?.add(picture)
                                    nbItems = photos?.size ?: 5
                                    // Forces recomposition so the grid reads the new size and
                                    // shows the picture just before the add button.
                                    refresh = true
                                },
                                {
                                    // Shown through the MessageBox below until dismissed.
                                    message = "Une erreur s'est produite"
                                })
                        } ?: run {
                            // Gérer l'échec du chargement de l'image
                            Toast.makeText(
                                context,
                                "Error",
                                Toast.LENGTH_LONG
                            ).show()
                        }

                    } catch (e: Exception) {
                        // Catches failures from opening the stream and anything sendPhoto throws
                        // synchronously; the user sees the exception text in a long toast.
                        Log.e("AddPic",e.message ?: "Exception sending picture")
                        Toast.makeText(
                            context,
                            "Error " + e.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }

            val legacyPickerLauncher = rememberLauncherForActivityResult(
                contract = ActivityResultContracts.GetContent()
            ) { uri: Uri? ->
                uri?.let {
                    imageUri = it
                    val size = photos?.size ?: 0
                    try {
                        val inputStream = context.contentResolver.openInputStream(imageUri!!)
                        inputStream?.let { stream ->
                            model?.sendPhoto(context,imageUri,
                                stream,
                                size==0,isPrivate,
                                { id,url ->
                                    val picture = Picture(id,size,url)
                                    photos?.add(picture)
                                    nbItems = photos?.size ?: 5
                                    refresh = true
                                },
                                {
                                    message = "Une erreur s'est produite"
                                })
                        } ?: run {
                            // Gérer l'échec du chargement de l'image
                            Toast.makeText(
                                context,
                                "Error",
                                Toast.LENGTH_LONG
                            ).show()
                        }

                    } catch (e: Exception) {
                        Log.e("AddPic",e.message ?: "Exception sending picture")
                        Toast.makeText(
                            context,
                            "Error " + e.message,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }


            Box {
                Column(modifier = Modifier.fillMaxWidth()) {
                    // One extra cell at the end holds the add button
                    Utils.NonlazyGrid(
                        columns = 3,
                        itemCount = nbItems + 1
                    ) { index ->
                        if (index == nbItems) {
                            // With 4 photos, itemCount is 5: indices 0 to 3 show pictures and
                            // index 4 shows this button.
                            Button(
                                onClick = {
                                    if (isPhotoPickerSupported) {
                                        photoPickerLauncher.launch(
                                            PickVisualMediaRequest(
                                                ActivityResultContracts.PickVisualMedia.ImageOnly
                                            )
                                        )
                                    } else {
                                        // Below R, the picker opens only if the read permission is
                                        // already held; otherwise the permission dialog is shown
                                        // and the user must tap the button again.
                                        requestLegacyPermissions(context) {
                                            legacyPickerLauncher.launch("image/*")
                                        }
                                    }
                                },
                                modifier = Modifier
                                    .width(120.dp)
                                    .aspectRatio(1f)
                                    .padding(5.dp)
                                    .clip(RoundedCornerShape(10.dp)),
                                colors = ButtonDefaults.buttonColors(
                                    backgroundColor = Color.LightGray
                                )
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.add),
                                    contentDescription = stringResource(id = R.string.action_add),
                                    modifier = Modifier
                                        .width(ButtonDefaults.IconSize)
                                        .height(ButtonDefaults.IconSize)
                                )
                            }
                        } else {
                            if (photos == null) {
                                Image(
                                    painter = painterResource(id = R.drawable.placeholder),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .width(120.dp)
                                        .aspectRatio(1f)
                                        .padding(5.dp)
                                        .clip(RoundedCornerShape(10.dp)),
                                    contentScale = ContentScale.Crop
                                )
                            } else {
                                // index is below nbItems, which equals photos.size for this
                                // composition, so the lookup stays in range.
                                val picture = photos.get(index)
                                Box {
                                    AsyncImage(
                                        model = picture.url,
                                        contentDescription = null,
                                        modifier = Modifier
                                            .width(120.dp)
                                            .aspectRatio(1f)
                                            .padding(5.dp)
                                            .clip(RoundedCornerShape(10.dp)),
                                        contentScale = ContentScale.Crop
                                    )
                                    Box(
                                        Modifier
                                            .align(Alignment.TopEnd)
                                            .padding(
                                                top = 10.dp,
                                                end = 10.dp
                                            )
                                    ) {
                                        Icon(
                                            painter = painterResource(id = R.drawable.cancel),
                                            contentDescription = "Delete",
                                            modifier = Modifier
                                                .size(ButtonDefaults.IconSize)
                                                .clickable {
                                                    // The server delete goes by picture id, and the
                                                    // local removal goes by the same picture.
                                                    model?.deletePicture(picture.id,isPrivate,
                                                        {
                                                            // The picture was captured when this cell was
                                                            // composed, so removal does not depend on its
                                                            // current position in the list.
                                                            photos.remove(picture)
                                                            nbItems = photos.size
                                                            // Same reason as after an upload: the removal alone
                                                            // does not trigger recomposition.
                                                            refresh = true
                                                        },
                                                        {
                                                            // On failure the list is left unchanged and only a
                                                            // toast built from a string resource is shown.
                                                            Toast.makeText(
                                                                context,
                                                                R.string.error_title_signin,
                                                                Toast.LENGTH_LONG
                                                            ).show()
                                                        })

                                                },
                                            tint = Color.Red
                                        )
                                    }

                                }
                            }
                        }
                    }
                }
                // The dismiss lambda clears message, so the box disappears on the next
                // composition.
                if(message != ""){
                    MessageBox(message,{message = ""})
                }
                // Reset during composition so that the next change can set true again; writing
                // true while the flag is already true would not count as a state change and would
                // not recompose.
                if(refresh){
                    refresh = false
                }
            }

        }
    }
}

// Fonction pour gérer les permissions sur les anciennes versions d'Android
private fun requestLegacyPermissions(context: Context, onGranted: () -> Unit) {
    // Does nothing at R or above; the only caller reaches it just below R.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // context must be an Activity, or the cast throws ClassCastException; the answer goes
            // to the activity's onRequestPermissionsResult with request code 101, and onGranted is
            // not called on this path.
            ActivityCompat.requestPermissions(context as Activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 101)
        } else {
            // Permission already held, so the picker launches at once.
            onGranted()
        }
    }
}
