/*
 * Returns a new PlaceViewModel on every create call, whatever class is asked for, each one built
 * around the single repository passed to the factory.
 */
package com.cyranex.socialblank.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyranex.socialblank.repository.PlaceRepository
import com.cyranex.socialblank.viewmodel.PlaceViewModel

class PlaceViewModelFactory(private val repository: PlaceRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PlaceViewModel(repository) as T
}
