/*
 * Offset listener that ignores every tap position it receives.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.ui.geometry.Offset

internal object NoOpOffsetAction : (Offset) -> Unit {
    override fun invoke(offset: Offset) = Unit
}
