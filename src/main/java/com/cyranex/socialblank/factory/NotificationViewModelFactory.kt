/*
 * Returns a new NotificationViewModel on every create call, whatever class is asked for, each one
 * built around the single repository passed to the factory.
 */
package com.cyranex.socialblank.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyranex.socialblank.repository.NotificationRepository
import com.cyranex.socialblank.viewmodel.NotificationViewModel

class NotificationViewModelFactory(private val repository: NotificationRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = NotificationViewModel(repository) as T
}
