package com.cyranex.socialblank.view

import androidx.compose.runtime.MutableState

internal class CollapseMenuAction(
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    /**
     * Closes the menu by clearing the shared expanded flag.
     */
    override fun invoke() {
        expanded.value = false
    }
}
