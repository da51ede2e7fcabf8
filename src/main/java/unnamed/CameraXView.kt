/*
 * Shows a live camera preview with buttons to take a photo and to switch lenses. One PreviewView
 * and one ImageCapture are kept across recompositions. Each lens change disposes the previous
 * binding, and both use cases are bound again once the camera provider is ready. The capture
 * button hands the shared ImageCapture to Utils.takePhoto, which reports the saved file or the
 * failure through the callbacks.
 */
package unnamed

import android.net.Uri
import android.util.Log
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.cyranex.socialblank.R
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.cameraExecutor
import com.cyranex.socialblank.view.outputDirectory

/**
 * Full-screen CameraX preview with a capture and a lens switch button. The photo is written by
 * Utils.takePhoto into outputDirectory (the app's media folder when no screen set one) and handed
 * to onImageCaptured with true (a picture); a failed capture goes to onError. Without a camera the
 * preview stays black and the failure to bind is only logged.
 */
@Composable
fun CameraXView(onImageCaptured: (Uri, Boolean) -> Unit, onError: (ImageCaptureException) -> Unit) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Starts on the back lens; the switch button only ever flips between back and front.
    var lensFacing by remember { mutableIntStateOf(CameraSelector.LENS_FACING_BACK) }
    // Remembered so the AndroidView factory and every rebind use the same surface.
    val previewView = remember { PreviewView(context) }
    // One capture use case serves both lenses; a tap captures with whichever camera it is bound to
    // at that moment.
    val imageCapture = remember { ImageCapture.Builder().build() }

    // Keyed on the lens, so a switch runs onDispose for the old lens and then binds the new one.
    DisposableEffect(lensFacing) {
        val providerFuture = ProcessCameraProvider.getInstance(context)
        // The listener runs on the main executor because CameraX binding has to happen on the main
        // thread.
        providerFuture.addListener({
            try {
                val provider = providerFuture.get()
                val preview = Preview.Builder().build().also { it.setSurfaceProvider(previewView.surfaceProvider) }
                // Clears earlier bindings, including the other lens's use of imageCapture, so the
                // same use cases can be bound again.
                provider.unbindAll()
                provider.bindToLifecycle(
                    lifecycleOwner,
                    CameraSelector.Builder().requireLensFacing(lensFacing).build(),
                    preview,
                    imageCapture
                )
            } catch (e: Exception) {
                // Reached when the provider future failed or when no camera has the requested
                // lens, for instance on a device without a front camera.
                Log.e("kilo", "Camera bind failed", e)
            }
        }, ContextCompat.getMainExecutor(context))
        onDispose {
            // get() is called only once the future is done, so disposing never blocks the main
            // thread; runCatching swallows a failed future.
            if (providerFuture.isDone) runCatching { providerFuture.get().unbindAll() }
        }
    }

    Box(Modifier.fillMaxSize()) {
        AndroidView(factory = { previewView }, modifier = Modifier.fillMaxSize())
        // takePhoto also receives a flag that is true only while the front lens is selected.
        IconButton(
            onClick = {
                Utils.takePhoto(
                    "yyyy-MM-dd-HH-mm-ss-SSS",
                    imageCapture,
                    outputDirectory ?: Utils.getOutputDirectory(context),
                    cameraExecutor,
                    lensFacing == CameraSelector.LENS_FACING_FRONT,
                    { uri -> onImageCaptured(uri, true) },
                    onError
                )
            },
            modifier = Modifier.align(Alignment.BottomCenter).padding(30.dp).size(90.dp)
        ) {
            Icon(painterResource(R.drawable.ic_capture), contentDescription = "Take picture", tint = Color.White, modifier = Modifier.size(80.dp))
        }
        IconButton(
            onClick = {
                lensFacing = if (lensFacing == CameraSelector.LENS_FACING_BACK) CameraSelector.LENS_FACING_FRONT else CameraSelector.LENS_FACING_BACK
            },
            modifier = Modifier.align(Alignment.BottomEnd).padding(40.dp)
        ) {
            Icon(painterResource(R.drawable.cameraswitch), contentDescription = "Switch camera", tint = Color.White)
        }
    }
}
