/*
 * Returns a new HomeViewModel on every create call, whatever class is asked for, each one built
 * around the single repository passed to the factory.
 */
package com.cyranex.socialblank.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyranex.socialblank.repository.HomeRepository
import com.cyranex.socialblank.viewmodel.HomeViewModel

class HomeViewModelFactory(private val repository: HomeRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = HomeViewModel(repository) as T
}
