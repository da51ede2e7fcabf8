/*
 * Handles back navigation once: the first call sets the shared flag and calls MainNav.goBack, and
 * later calls do nothing while the flag stays true.
 */
package com.cyranex.socialblank.view

import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.controller.MainNav

internal class BackOnceAction(
    private val hasClicked: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (!hasClicked.value) {
            hasClicked.value = true
            MainNav.goBack()
        }
    }
}
