/*
 * Tap handler that ignores the tapped Offset and does nothing.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.ui.geometry.Offset

object OffsetTapHandler : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // no-op
    }
}
