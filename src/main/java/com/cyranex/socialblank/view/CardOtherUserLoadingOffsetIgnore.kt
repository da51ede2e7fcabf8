/*
 * Offset callback that ignores its argument and has no effect.
 */
package com.cyranex.socialblank.view

import androidx.compose.ui.geometry.Offset

private val CardOtherUserLoadingOffsetIgnore: (Offset) -> Unit = {
    // Ignore offset
}
