/*
 * Wraps reads and writes of Compose MutableState values in small private accessors. It also
 * handles a captured image by hiding the camera flag and storing the image URI. It uploads a
 * chosen photo or video for the chat item currently open in ChatEventGroupViewModel.
 * sendMediaToBucket reads that item's id and type, streams the media through the content resolver
 * into addFileToStorage, and resets the media URIs and loading flag in MainNav whether the upload
 * succeeds or fails. The functions keep no state of their own: all state lives in the
 * MutableState, Lazy and view-model objects passed in.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.PrivateMessageEventOrGroup
import com.cyranex.socialblank.view.PrivateChat.AndroidAudioPlayer
import com.cyranex.socialblank.view.PrivateChat.AndroidAudioRecorder
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel
import com.cyranex.socialblank.viewmodel.TypeObjectOpen

/**
 * Each accessor below only reads or writes state.value, and a write to a MutableState makes its
 * Compose readers recompose.
 */
private fun readMessages(state: MutableState<List<PrivateMessageEventOrGroup>>): List<PrivateMessageEventOrGroup> = state.value

private fun readFlag5(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlag6(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun readFlag11(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlag12(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun readFlag14(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlag15(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun readPhotoUri(state: MutableState<Uri?>): Uri? = state.value

private fun handleImageCapture(
    showCamera: MutableState<Boolean>,
    photoUri: MutableState<Uri?>,
    uri: Uri,
    fromGallery: Boolean,
) {
    Log.i("kilo", "Image captured: $uri")
    // The camera flag is cleared before the captured URI is handed to setCapturedUri.
    writeFlag15(showCamera, false)
    setCapturedUri(photoUri, uri)
}

private fun readFlag21(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlag22(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun readText24(state: MutableState<String>): String = state.value

private fun readText27(state: MutableState<String>): String = state.value

private fun readText30(state: MutableState<String>): String = state.value

private fun readFlag33(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlag34(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun readFlag36(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlag37(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun readFlag39(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlag40(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/**
 * Reading lazy.value creates the recorder on the first call and returns that same instance on
 * later calls.
 */
private fun getRecorder(lazy: Lazy<AndroidAudioRecorder>): AndroidAudioRecorder = lazy.value

private fun getPlayer(lazy: Lazy<AndroidAudioPlayer>): AndroidAudioPlayer = lazy.value

private fun readFlag46(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlag47(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/** Envoie le média choisi vers le stockage de l'élément ouvert. */
private fun sendMediaToBucket(
    context : Context,
    model: ChatEventGroupViewModel,
    uri: Uri,
    isPhoto: Boolean
) {
    val contentResolver = context.contentResolver
    // If the resolver returns a null stream, the !! passed to addFileToStorage throws
    // NullPointerException.
    val streamApk = contentResolver.openInputStream(uri)
    // If the view model has no open item id or type, the method returns here and addFileToStorage
    // is never called.
    val idItem = model.get_idItemOpen()?.toInt() ?: return
    val typeItem = model.get_typeItemOpen() ?: return

    val fType = if (isPhoto) { "img" } else{"video"}
    model.addFileToStorage(
        idItem,
        typeItem,
        fType,
        uri,
        streamApk!!,
        {
            // The success callback clears both pending media URIs and the loading flag, then sets
            // the view model's waitPicStore flag to false.
            MainNav.setVideoUri(null)
            MainNav.setPhotoUri(null)
            MainNav.setMediaLoad(false)
            model.setWaitPicStore(false)
        },
        {
            // The failure callback resets the same MainNav state but leaves the view model's
            // waitPicStore flag unchanged.
            MainNav.setVideoUri(null)
            MainNav.setPhotoUri(null)
            MainNav.setMediaLoad(false)
            // Posting to the main looper lets the Toast be shown from whatever thread runs this
            // callback.
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(context, "Une erreur est survenue", Toast.LENGTH_LONG).show()
            }
        },
        context)
}
