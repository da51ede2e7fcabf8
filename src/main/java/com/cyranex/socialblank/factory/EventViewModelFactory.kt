/*
 * Returns a new EventViewModel on every create call, whatever class is asked for, each one built
 * around the single repository passed to the factory.
 */
package com.cyranex.socialblank.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyranex.socialblank.repository.EventRepository
import com.cyranex.socialblank.viewmodel.EventViewModel

class EventViewModelFactory(private val repository: EventRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = EventViewModel(repository) as T
}
