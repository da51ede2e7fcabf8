/*
 * Wraps a ProcessCameraProvider for photo capture. The Builder needs a LifecycleOwner before
 * create(). Construction starts fetching the provider and, once it resolves, probes the back and
 * front lenses and reports them. showPreview makes a PreviewView and updatePreview reuses one;
 * both rebind a Preview and a fresh ImageCapture after the provider future completes. takePhoto
 * always uses the last bound ImageCapture. Every callback is posted to the main executor, so
 * listener calls happen on the main thread.
 */
package com.cyranex.socialblank.newChatPhotoVideo.shared.utlis

import android.content.Context
import android.view.View
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.cyranex.socialblank.newChatPhotoVideo.shared.PreviewState
import java.io.File
import java.util.HashMap

/**
 * CameraX for the photo screen: reports the lenses it finds (onInitialised), shows the preview of
 * a lens with a flash mode and writes captures to the given path. Every result goes to the
 * PhotoListener, on the main thread.
 */
class PhotoCaptureManager private constructor(private val context: Context, private val lifecycleOwner: LifecycleOwner) {

    interface PhotoListener {
        fun onInitialised(cameraLensInfo: HashMap<Int, CameraInfo>)
        fun onSuccess(imageResult: ImageCapture.OutputFileResults)
        fun onError(exception: Exception)
    }

    class Builder(private val context: Context) {
        private var lifecycleOwner: LifecycleOwner? = null

        fun registerLifecycleOwner(owner: LifecycleOwner) = apply { lifecycleOwner = owner }

        /**
         * requireNotNull throws IllegalArgumentException when registerLifecycleOwner was not
         * called first.
         */
        fun create() = PhotoCaptureManager(context, requireNotNull(lifecycleOwner))
    }

    private var listener: PhotoListener? = null
    /**
     * Assigned by each successful bind and replaced on every rebind; it stays null until the first
     * bind completes, which is when takePhoto reports its not-ready error.
     */
    private var imageCapture: ImageCapture? = null
    private val mainExecutor = ContextCompat.getMainExecutor(context)
    /**
     * Requested once per manager; a listener added after the future has completed still runs,
     * posted to the main executor.
     */
    private val providerFuture = ProcessCameraProvider.getInstance(context)

    init {
        providerFuture.addListener({
            try {
                val provider = providerFuture.get()
                val lensInfo = HashMap<Int, CameraInfo>()
                for (lens in listOf(CameraSelector.LENS_FACING_BACK, CameraSelector.LENS_FACING_FRONT)) {
                    val selector = CameraSelector.Builder().requireLensFacing(lens).build()
                    // A lens the device lacks is left out of the map, so an empty map means
                    // neither a back nor a front camera was found.
                    selector.filter(provider.availableCameraInfos).firstOrNull()?.let { lensInfo[lens] = it }
                }
                listener?.onInitialised(lensInfo)
            } catch (e: Exception) {
                listener?.onError(e)
            }
        }, mainExecutor)
    }

    fun setPhotoListener(listener: PhotoListener) {
        this.listener = listener
    }

    fun showPreview(state: PreviewState): View = PreviewView(context).also { bind(state, it) }

    /**
     * The view must be the PreviewView returned by showPreview; any other View fails the cast.
     */
    fun updatePreview(state: PreviewState, view: View) = bind(state, view as PreviewView)

    /** Binds once CameraX is ready, on the main thread. */
    private fun bind(state: PreviewState, view: PreviewView) {
        providerFuture.addListener({
            try {
                val provider = providerFuture.get()
                val preview = Preview.Builder().build().also { it.setSurfaceProvider(view.surfaceProvider) }
                val capture = ImageCapture.Builder().setFlashMode(state.flashMode).build()
                // Clears the earlier bindings so that a lens or flash change replaces the running
                // use cases instead of adding to them.
                provider.unbindAll()
                provider.bindToLifecycle(
                    lifecycleOwner,
                    CameraSelector.Builder().requireLensFacing(state.cameraLens).build(),
                    preview,
                    capture
                )
                imageCapture = capture
            } catch (e: Exception) {
                listener?.onError(e)
            }
        }, mainExecutor)
    }

    fun takePhoto(filePath: String) {
        // Without a bound ImageCapture the listener receives an error instead of a capture.
        val capture = imageCapture ?: return run { listener?.onError(IllegalStateException("Camera not ready")) }
        capture.takePicture(
            ImageCapture.OutputFileOptions.Builder(File(filePath)).build(),
            mainExecutor,
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    listener?.onSuccess(outputFileResults)
                }

                override fun onError(exception: ImageCaptureException) {
                    listener?.onError(exception)
                }
            }
        )
    }
}

/**
 * Reading this in a composition that provides no manager throws.
 */
val LocalPhotoCaptureManager = staticCompositionLocalOf<PhotoCaptureManager> { error("No PhotoCaptureManager provided") }
