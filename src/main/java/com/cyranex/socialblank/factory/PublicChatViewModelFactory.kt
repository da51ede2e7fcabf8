/*
 * Returns a new PublicChatViewModel on every create call, whatever class is asked for, passing
 * each one the Context and repository given to the factory.
 */
package com.cyranex.socialblank.factory

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyranex.socialblank.repository.PublicChatRepository
import com.cyranex.socialblank.viewmodel.PublicChatViewModel

class PublicChatViewModelFactory(private val context: Context, private val repository: PublicChatRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PublicChatViewModel(context, repository) as T
}
