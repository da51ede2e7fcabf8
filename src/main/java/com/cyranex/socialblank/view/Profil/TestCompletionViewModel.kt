/*
 * Holds five profile-completion flags as state flows and keeps a completion fraction in step with
 * them. Each setter writes its flag and then recomputes the fraction, so observers of
 * completionProgress see the new value right after any flag changes. Before any setter runs, every
 * flag is false and the progress is 0.0.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.cyranex.socialblank.utils.Constants
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class TestCompletionViewModel: ViewModel() {

    /**
     * Compose-observable load state that starts at isLoading; nothing in this class changes it
     * afterwards, so callers set it themselves.
     */
    var status by mutableStateOf(Constants.StateLoadSimple.isLoading)

    /**
     * Each private flow is written only through its setter below, while the public getter exposes
     * it read-only.
     */
    private val _hasProfilePhoto = MutableStateFlow(false)
    val hasProfilePhoto: StateFlow<Boolean> get() = _hasProfilePhoto


    private val _hasDescription = MutableStateFlow(false)
    val hasDescription: StateFlow<Boolean> get() = _hasDescription

    private val _hasThreePhotos = MutableStateFlow(false)
    val hasThreePhotos: StateFlow<Boolean> get() = _hasThreePhotos

    private val _isVerified = MutableStateFlow(false)
    val isVerified: StateFlow<Boolean> get() = _isVerified

    private val _hasPrivatePhoto = MutableStateFlow(false)
    val hasPrivatePhoto: StateFlow<Boolean> get() = _hasPrivatePhoto

    private val _completionProgress = MutableStateFlow(0.0)
    val completionProgress: StateFlow<Double> get() = _completionProgress

    /**
     * Counts the flags that are true and divides by a fixed 5. For example, with a profile photo,
     * a description and verification set, the progress is 3 / 5 = 0.6, and with all five set it is
     * 1.0. Adding a flag means changing both the list and the divisor.
     */
    fun updateCompletionProgress() {
        // Compter le nombre de conditions vraies
        val completedSteps = listOf(
            _hasProfilePhoto.value,
            _hasDescription.value,
            _hasThreePhotos.value,
            _isVerified.value,
            _hasPrivatePhoto.value
        ).count { it }

        // Mettre à jour la progression
        _completionProgress.value = completedSteps.toDouble() / 5 // Supposons 5 étapes
    }

    /**
     * Writes the flag before recomputing, so the count reads the new value.
     */
    fun setHasProfilePhoto(value: Boolean) {
        _hasProfilePhoto.value = value
        updateCompletionProgress()
    }


    fun setHasDescription(value: Boolean) {
        _hasDescription.value = value
        updateCompletionProgress()
    }

    fun setHasThreePhotos(value: Boolean) {
        _hasThreePhotos.value = value
        updateCompletionProgress()
    }

    fun setIsVerified(value: Boolean) {
        _isVerified.value = value
        updateCompletionProgress()
    }

    fun setHasPrivatePhoto(value: Boolean) {
        _hasPrivatePhoto.value = value
        updateCompletionProgress()
    }
}
