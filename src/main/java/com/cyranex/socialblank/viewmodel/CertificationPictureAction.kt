package com.cyranex.socialblank.viewmodel

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

// La fonction principale pour l'action de certification d'image
internal fun certificationPictureAction(
    context: Context,
    compressedPicFile: File,
    viewModel: ProfilViewModel,
    error: () -> Unit,  // L'erreur peut être gérée comme une fonction ou une action
    success: () -> Unit  // La réussite est également gérée comme une fonction ou une action
): () -> Unit {
    // Nothing is read or sent when this is created; the work happens each time the returned lambda
    // is invoked.
    return {
        // Ouvre l'image à partir du fichier
        val inputStream: InputStream = context.contentResolver.openInputStream(Uri.fromFile(compressedPicFile))!!
        val mediaType = "image/*".toMediaTypeOrNull()

        // Crée le corps de la requête
        val requestBody = inputStream.readBytes().toRequestBody(mediaType)
        // The whole file is read into memory and sent under the form field and file name "file".
        val image: MultipartBody.Part = MultipartBody.Part.createFormData(
            name = "file",
            filename = "file",
            body = requestBody
        )

        // Vérifie si le repository est disponible et lance la tâche
        if (viewModel.profilRepository != null) {
            // Replaces any job stored earlier on the view model.
            viewModel.job = GlobalScope.launch(Dispatchers.IO) {
                certifyImage(viewModel, image, error, success) // Appel de la suspend function
            }
        }
    }
}
