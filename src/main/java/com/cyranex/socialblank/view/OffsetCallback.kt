/*
 * A singleton Offset callback whose invoke ignores the given position.
 */
package com.cyranex.socialblank.view

import androidx.compose.ui.geometry.Offset

object OffsetCallback: (Offset)-> Unit {
    override fun invoke(p1: Offset) { }
}
