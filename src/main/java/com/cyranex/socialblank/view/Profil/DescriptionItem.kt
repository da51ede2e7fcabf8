/*
 * Adapts a shared description state ref into a lazy-list item that renders Description.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class DescriptionItem(description: Ref.ObjectRef<MutableState<String>>) {
    private val description: Ref.ObjectRef<MutableState<String>>

    init {
        this.description = description
    }

    // Lazy list item showing the editable profile description
    @Composable()
    operator fun invoke(scope: LazyItemScope) {
        // The element is read on every composition, so swapping the ref's state changes what is
        // shown.
        Description(this.description.element)
    }
}
