/*
 * Offset callback that discards every offset it receives and does nothing.
 */
package com.cyranex.socialblank.view

import androidx.compose.ui.geometry.Offset

private val BoxNoGpsOffsetIgnore: (Offset) -> Unit = {
    // Ignore offset
}
