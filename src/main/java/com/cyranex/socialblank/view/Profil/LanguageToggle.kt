/*
 * Callback inverting one language flag, picked by its position in the shared list.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.runtime.MutableState
import java.util.ArrayList

internal class LanguageToggle(languages: ArrayList<MutableState<Boolean>>, index: Int) : () -> Unit {
    private val index: Int

    private val languages: ArrayList<MutableState<Boolean>>

    init {
        this.languages = languages
        this.index = index
    }

    override operator fun invoke() {
        // Index 0 holding true becomes false; an out-of-range index throws
        // IndexOutOfBoundsException.
        this.languages.get(this.index).value = !this.languages.get(this.index).value
    }
}
