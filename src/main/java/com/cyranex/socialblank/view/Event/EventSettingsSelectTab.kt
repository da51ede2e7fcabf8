package com.cyranex.socialblank.view.Event

import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.model.EventById
import com.cyranex.socialblank.viewmodel.EventViewModel

class EventSettingsSelectTab(
    private val evm: EventViewModel,
    private val event: EventById?,
    private val index: Int,
    private val tabIndex: MutableState<Int>,
): () -> Unit {
    /**
     * The list reloaded is the tab being opened; values above 2 reload nothing. A null event
     * passes a null id.
     */
    override fun invoke() {
        when(index){
            0 ->{evm.getEventCoOrganizerList(event?.id)}
            1 ->{evm.getEventParticipantList(event?.id)}
            2 ->{evm.getEventRequestList(event?.id)}
        }
        tabIndex.value = index
    }
}
