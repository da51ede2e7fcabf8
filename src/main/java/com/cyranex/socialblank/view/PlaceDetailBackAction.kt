/*
 * Click handler that calls MainNav.goBack at most once: the first call sets the shared flag, and
 * later calls do nothing while it stays true.
 */
package com.cyranex.socialblank.view

import androidx.compose.runtime.MutableState

import com.cyranex.socialblank.controller.MainNav

class PlaceDetailBackAction(
    private val hasClicked: MutableState<Boolean>
): () -> Unit {

    override fun invoke() {
        // Only navigate back on the first click
        if (!hasClicked.value) {
            hasClicked.value = true
            MainNav.goBack()
        }
    }
}
