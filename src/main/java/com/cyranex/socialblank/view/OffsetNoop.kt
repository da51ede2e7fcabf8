/*
 * Callback that takes an Offset, ignores it and does nothing.
 */
package com.cyranex.socialblank.view

import androidx.compose.ui.geometry.Offset

internal object OffsetNoop : (Offset) -> Unit {

    override fun invoke(offset: Offset) = Unit
}
