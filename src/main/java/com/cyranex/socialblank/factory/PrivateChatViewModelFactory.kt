/*
 * Returns a new PrivateChatViewModel on every create call, whatever class is asked for, passing
 * each one the Context and repository given to the factory.
 */
package com.cyranex.socialblank.factory

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyranex.socialblank.repository.PrivateChatRepository
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

class PrivateChatViewModelFactory(private val context: Context, private val repository: PrivateChatRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PrivateChatViewModel(context, repository) as T
}
