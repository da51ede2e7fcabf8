/*
 * Callback inverting one interest flag, picked by its position in the shared list.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.runtime.MutableState
import java.util.ArrayList

internal class InterestToggle(interests: ArrayList<MutableState<Boolean>>, index: Int) : () -> Unit {
    private val index: Int

    private val interests: ArrayList<MutableState<Boolean>>

    init {
        this.interests = interests
        this.index = index
    }

    override operator fun invoke() {
        // Index 1 holding false becomes true; an index outside the list throws
        // IndexOutOfBoundsException.
        this.interests.get(this.index).value = !this.interests.get(this.index).value
    }
}
