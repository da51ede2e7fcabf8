/*
 * Accepts an Offset and does nothing, returning immediately for any value.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import androidx.compose.ui.geometry.Offset

fun ignoreOffset(offset: Offset) {
}
