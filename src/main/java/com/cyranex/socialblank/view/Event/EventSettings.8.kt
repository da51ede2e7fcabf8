package com.cyranex.socialblank.view.Event

import androidx.compose.runtime.MutableState

// Private helpers that read and write a boolean held in a mutable state.

private fun readEventRequestMiniSetFlag(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Writing the value makes Compose recompose whatever reads this state.
 */
private fun writeEventRequestMiniSetFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
