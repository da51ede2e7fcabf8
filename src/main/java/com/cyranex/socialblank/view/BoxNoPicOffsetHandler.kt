package com.cyranex.socialblank.view

import androidx.compose.ui.geometry.Offset

/**
 * Gestionnaire de tape, sans effet.
 */
private object BoxNoPicOffsetHandler : ((Offset) -> Unit) {
    /**
     * Empty body: any tap offset is ignored and nothing changes.
     */
    override fun invoke(offset: Offset) {}
}
