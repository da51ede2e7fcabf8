package com.cyranex.socialblank.view

import androidx.compose.ui.geometry.Offset

/**
 * Ignore les taps sur l'ecran.
 */
internal object OtherUserEmptyTapHandler : (Offset) -> Unit {
    /**
     * No-op: the tap is received but triggers nothing.
     */
    override fun invoke(it: Offset) {
    }
}
