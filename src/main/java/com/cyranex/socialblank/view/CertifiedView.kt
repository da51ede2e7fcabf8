/*
 * Shows the user's certification status and, unless certified or pending, offers two ways to
 * supply a photo. The camera path (shouldShowCamera and CameraXView) and the library picker both
 * end in the same send lambda. send opens the content URI and hands it to the view model. Success
 * reloads the user and closes the screen; failure shows a toast. While the view model reports
 * loading, a spinner replaces the two buttons.
 */
package com.cyranex.socialblank.view

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyranex.socialblank.R
import com.cyranex.socialblank.model.CertificationType
import com.cyranex.socialblank.viewmodel.ProfilViewModel
import unnamed.CameraXView

/**
 * Certification request: a photo of the user, taken with the camera or picked, goes to the server
 * (pvm.certification), which decides later; the account stays as it is until then.
 */
@Composable
fun CertifiedView(model: ProfilViewModel?, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // send does nothing when the model is missing or the resolver returns no stream, and nothing
    // is shown to the user in that case.
    val send: (Uri) -> Unit = { uri ->
        val input = context.contentResolver.openInputStream(uri)
        if (model != null && input != null) {
            model.certification(uri, context, input,
                success = {
                    // The server keeps the request pending; reloading shows that state.
                    model.getSelf()
                    onDismiss()
                },
                error = { Toast.makeText(context, R.string.error_title_certif, Toast.LENGTH_LONG).show() })
        }
    }
    // A cancelled pick gives a null URI, which is ignored.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? -> uri?.let(send) }

    Box(Modifier.fillMaxSize()) {
        Column(
            Modifier.fillMaxWidth().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(15.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(R.string.certified_title), color = colorResource(R.color.textColor), fontSize = 20.sp, fontWeight = FontWeight.Bold)
            // A null model or user falls to the else branch, so the request buttons show.
            when (model?.me?.certification) {
                CertificationType.certified -> Text(stringResource(R.string.certified), color = colorResource(R.color.textColor))
                CertificationType.inprogress -> Text(stringResource(R.string.pending_title), color = colorResource(R.color.textColor))
                else -> {
                    Text(stringResource(R.string.certified_button), color = colorResource(R.color.textColor), textAlign = TextAlign.Center)
                    if (model?.loading == true) {
                        CircularProgressIndicator(color = colorResource(R.color.colorPrimary))
                    } else {
                        // The camera opens only through the view model's permission callback; if
                        // requestCameraPermission is null, the tap does nothing.
                        LButton(text = stringResource(R.string.picker_camera), onClick = {
                            model?.requestCameraPermission?.invoke { shouldShowCamera.value = true }
                        })
                        LButton(text = stringResource(R.string.picker_library), onClick = { picker.launch("image/*") })
                    }
                }
            }
        }
        // The camera is drawn over the content in the same Box. It is hidden again on capture and
        // on error, before send runs.
        if (shouldShowCamera.value) {
            CameraXView(onImageCaptured = { uri, _ ->
                shouldShowCamera.value = false
                send(uri)
            }, onError = { shouldShowCamera.value = false })
        }
    }
}
