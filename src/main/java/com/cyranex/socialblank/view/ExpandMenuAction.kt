/*
 * Opens the menu by setting the shared expanded flag to true.
 */
package com.cyranex.socialblank.view

import androidx.compose.runtime.MutableState

internal class ExpandMenuAction(
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expanded.value = true
    }
}
