/*
 * Lazy-list item for the chat title and note. Admins get TitleAdmin with the mutable states
 * themselves, while others get TitleNoAdmin with plain snapshot values.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class TitleItemContent(
    private val newTitle: Ref.ObjectRef<MutableState<String>>,
    private val newNote: Ref.ObjectRef<MutableState<String>>,
    private val youAreAdmin: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        if (youAreAdmin.value) {
            // The Ref wrappers are dereferenced at composition time, so whichever state they point
            // to at that moment is what gets shown.
            TitleAdmin(newTitle.element, newNote.element)
        } else {
            TitleNoAdmin(newTitle.element.value, newNote.element.value)
        }
    }
}
