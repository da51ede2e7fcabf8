/*
 * Callback that flips the shared option-open flag, so each call switches between open and closed.
 */
package com.cyranex.socialblank.view

import androidx.compose.runtime.MutableState

class MapViewOptionToggle(
    private val optionOpenState: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        optionOpenState.value = !optionOpenState.value
    }
}
