/*
 * Returns a new GroupViewModel on every create call, whatever class is asked for, each one built
 * around the single repository passed to the factory.
 */
package com.cyranex.socialblank.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyranex.socialblank.repository.GroupRepository
import com.cyranex.socialblank.viewmodel.GroupViewModel

class GroupViewModelFactory(private val repository: GroupRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = GroupViewModel(repository) as T
}
