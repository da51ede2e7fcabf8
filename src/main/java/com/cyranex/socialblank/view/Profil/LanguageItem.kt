/*
 * Lazy-list item adapter rendering SpokenLang over the shared language flags.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import java.util.ArrayList

internal class LanguageItem(languages: ArrayList<MutableState<Boolean>>) {
    private val languages: ArrayList<MutableState<Boolean>>

    init {
        this.languages = languages
    }

    // Lazy list item showing the spoken language selection
    @Composable()
    operator fun invoke(scope: LazyItemScope) {
        // The caller's own list is handed over, so its MutableState entries are shared rather than
        // rebuilt here.
        SpokenLang(this.languages)
    }
}
