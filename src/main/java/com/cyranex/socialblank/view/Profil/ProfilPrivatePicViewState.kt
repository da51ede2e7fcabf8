package com.cyranex.socialblank.view.Profil

import androidx.compose.runtime.MutableState

// These helpers read and write a Boolean Compose state used by the private picture view.
private fun isPrivatePicViewVisible(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setPrivatePicViewVisible(state: MutableState<Boolean>, value: Boolean) {
    // A changed value recomposes composables that read this state.
    state.value = value
}
