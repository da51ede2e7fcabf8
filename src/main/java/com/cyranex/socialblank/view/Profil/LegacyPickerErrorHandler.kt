/*
 * Error callback that puts a fixed French error text into the shared message state.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.runtime.MutableState

class LegacyPickerErrorHandler(
    private val message: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        addPicSetMessage(message, "Une erreur s'est produite")
    }
}
