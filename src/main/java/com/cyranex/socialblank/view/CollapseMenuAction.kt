/*
 * Closes a dropdown menu by writing false into the expanded state it shares.
 */
package com.cyranex.socialblank.view

import androidx.compose.runtime.MutableState

internal class CollapseMenuAction(
    private val expandedState: MutableState<Boolean>
) : Function0<Unit> {
    override operator fun invoke() {
        expandedState.value = false
    }
}
