/*
 * Returns a new PushManagerViewModel on every create call, whatever class is asked for, each one
 * built around the single repository passed to the factory.
 */
package com.cyranex.socialblank.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyranex.socialblank.repository.PushManagerRepository
import com.cyranex.socialblank.viewmodel.PushManagerViewModel

class PushManagerViewModelFactory(private val repository: PushManagerRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PushManagerViewModel(repository) as T
}
