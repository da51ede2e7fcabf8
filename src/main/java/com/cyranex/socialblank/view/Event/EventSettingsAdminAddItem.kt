/*
 * Wraps EventUserBntAddCoOrganizer as a lazy-grid cell body. Content extends LazyGridItemScope, so
 * only a grid item block can call it, and it passes along the held view model.
 */
package com.cyranex.socialblank.view.Event

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.cyranex.socialblank.viewmodel.EventViewModel

@OptIn(ExperimentalFoundationApi::class)
class EventSettingsAdminAddItem(
    private val evm: EventViewModel,
){
    @Composable
    fun LazyGridItemScope.Content() {
        EventUserBntAddCoOrganizer(evm = evm)
    }
}
