/*
 * Returns a new ProfilViewModel on every create call, whatever class is asked for, each one built
 * around the single repository passed to the factory.
 */
package com.cyranex.socialblank.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyranex.socialblank.repository.ProfilRepository
import com.cyranex.socialblank.viewmodel.ProfilViewModel

class ProfilViewModelFactory(private val repository: ProfilRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ProfilViewModel(repository) as T
}
