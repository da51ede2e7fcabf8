/*
 * Click handler that sets two shared Compose flags: it opens the delete pop-up and closes the
 * settings menu.
 */
package com.cyranex.socialblank.view.Group

import androidx.compose.runtime.MutableState

class GroupSettingsDeleteAction(
    private val showPopUpDelete: MutableState<Boolean>,
    private val showSetting: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        showPopUpDelete.value=true
        showSetting.value=false
    }

}
