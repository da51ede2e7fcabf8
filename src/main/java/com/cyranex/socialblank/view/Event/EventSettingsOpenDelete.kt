/*
 * Click action that opens the delete pop-up and closes the settings view in one call, through the
 * two held states.
 */
package com.cyranex.socialblank.view.Event

import androidx.compose.runtime.MutableState

class EventSettingsOpenDelete(
    private val showPopUpDelete: MutableState<Boolean>,
    private val showSetting: MutableState<Boolean>,
): () -> Unit {
    override fun invoke() {
        showPopUpDelete.value = true
        showSetting.value = false
    }
}
