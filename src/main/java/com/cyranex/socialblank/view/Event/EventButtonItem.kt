/*
 * Wraps EventButton as a lazy list item, ignoring the LazyItemScope and passing only the stored
 * view model.
 */
package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.cyranex.socialblank.viewmodel.EventViewModel

internal class EventButtonItem(
    private val evm: EventViewModel
) {
    @Composable
    operator fun invoke(p1: LazyItemScope) {
        EventButton(evm)
    }
}
