/*
 * When invoked, this uploads a compressed picture as a multipart request on an IO coroutine stored
 * in viewModel.job. The file becomes a part named file, and isMain and isPrivate become "1" or "0"
 * text parts. Results move to the main thread. There a successful body is parsed into a Picture
 * whose id and url go to successCallback, while a failed response or any exception calls
 * errorCallback.
 */
package com.cyranex.socialblank.viewmodel

import android.content.Context
import android.net.Uri
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.Picture
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

internal class SendPhotoTodoLambda(
    private val context: Context,
    private val compressedPicFile: File,
    private val isMain: Boolean,
    private val isPrivate: Boolean,
    private val viewModel: ProfilViewModel,
    private val errorCallback: () -> Unit,
    private val successCallback: (id: Int, url: String) -> Unit
) : () -> Unit {

    override fun invoke() {
        sendPhoto()
    }

    private fun sendPhoto() {
        // The whole file is read into memory before the request is built.
        val fileInputStream =
            context.contentResolver.openInputStream(Uri.fromFile(compressedPicFile))!!
        val requestBody: RequestBody =
            fileInputStream.readBytes().toRequestBody("image/*".toMediaTypeOrNull())
        val photoMultipart =
            MultipartBody.Part.createFormData("file",
                "file", requestBody)
        val isMainRequest = (if (isMain) "1" else "0").toRequestBody("multipart/form-data".toMediaTypeOrNull())
        val isPrivateRequest = (if (isPrivate) "1" else "0").toRequestBody("multipart/form-data".toMediaTypeOrNull())
        // With no repository nothing is launched, so neither callback runs.
        if (viewModel.profilRepository != null) {
            viewModel.job = GlobalScope.launch(Dispatchers.IO) {
                viewModel.loading = true
                try {
                    val response = viewModel.profilRepository!!.sendPhoto(isMainRequest, isPrivateRequest, photoMultipart)
                    // Callbacks and view-model updates after the request run on Dispatchers.Main.
                    withContext(Dispatchers.Main) {
                        if (response.isSuccessful) {
                            viewModel.loading = false
                            val data = response.body()?.data
                            val gson = Gson()
                            val newPicture: Picture = gson.fromJson(data,
                                object : TypeToken<Picture?>() {}.type)
                            successCallback(newPicture.id, newPicture.url)
                            Log.d(viewModel.TAG, data.toString())
                        } else {
                            // A non-2xx response calls errorCallback first and then reports the
                            // HTTP message through onError.
                            errorCallback()
                            viewModel.onError("Error : ${response.message()} ")
                        }
                    }
                } catch (e: Exception) {
                    // Network or parsing exceptions are logged and then reported only through
                    // errorCallback, without onError.
                    Log.e(viewModel.TAG, "Exception: ${e.message}")
                    withContext(Dispatchers.Main) {
                        errorCallback()
                    }
                }
            }
        }
    }
}
