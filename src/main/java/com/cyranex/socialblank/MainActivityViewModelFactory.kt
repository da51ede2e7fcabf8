/*
 * Builds PhotoViewModel and RecordingViewModel instances for a ViewModelProvider, giving each the
 * activity's fileManager and permissionsHandler.
 */
package com.cyranex.socialblank

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.cyranex.socialblank.newChatPhotoVideo.screens.photo.PhotoViewModel
import com.cyranex.socialblank.newChatPhotoVideo.screens.video.RecordingViewModel

class MainActivityViewModelFactory(private val activity: MainActivity) : ViewModelProvider.Factory {
    /**
     * isAssignableFrom holds when the built class equals modelClass or extends it, so each
     * returned instance fits the requested type; PhotoViewModel is tested first, and any other
     * class throws.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(PhotoViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            PhotoViewModel(activity.fileManager, activity.permissionsHandler) as T
        } else if (modelClass.isAssignableFrom(RecordingViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            RecordingViewModel(activity.fileManager, activity.permissionsHandler) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
