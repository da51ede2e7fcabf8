package com.cyranex.socialblank.viewmodel

import android.util.Log
import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import retrofit2.Response

// La fonction qui effectue la certification de l'image
internal suspend fun certifyImage(
    viewModel: ProfilViewModel,
    image: MultipartBody.Part,
    error: () -> Unit,
    success: () -> Unit
) {
    viewModel.loading = true // Met à jour l'état de chargement
    try {
        // The request runs on the caller's dispatcher; certificationPictureAction launches this on
        // IO.
        val response: Response<ResponseDto<JsonObject>> = viewModel.profilRepository!!.certification(image)
        withContext(Dispatchers.Main) { // Passe au thread principal pour la mise à jour de l'UI
            handleCertificationTodoNestedResponse(response, viewModel, success, error)
        }
    } catch (e: Exception) {
        // Exceptions skip onError; error() is called on Main.
        Log.e(viewModel.TAG, "Exception: ${e.message}")  // Log l'erreur
        withContext(Dispatchers.Main) {
            viewModel.loading = false
            error()
        }
    }
}
