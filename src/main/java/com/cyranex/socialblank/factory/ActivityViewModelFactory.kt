/*
 * Returns a new ActivityViewModel on every create call, whatever class is asked for, each one
 * built around the single repository passed to the factory.
 */
package com.cyranex.socialblank.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyranex.socialblank.repository.ActivityRepository
import com.cyranex.socialblank.viewmodel.ActivityViewModel

class ActivityViewModelFactory(private val repository: ActivityRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ActivityViewModel(repository) as T
}
