package com.cyranex.socialblank.view.Group

import androidx.compose.runtime.MutableState

// Read and write the mini-set request flag held in Compose state.
private fun readGroupRequestMiniSetFlag(state: MutableState<Boolean>): Boolean = state.value

private fun writeGroupRequestMiniSetFlag(state: MutableState<Boolean>, value: Boolean) {
    // Assigning value makes composables that read this state recompose.
    state.value = value
}
