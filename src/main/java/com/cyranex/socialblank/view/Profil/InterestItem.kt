/*
 * Lazy-list item adapter rendering InterestEdit over the shared interest flags.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import java.util.ArrayList

internal class InterestItem(interests: ArrayList<MutableState<Boolean>>) {
    private val interests: ArrayList<MutableState<Boolean>>

    init {
        this.interests = interests
    }

    // Lazy list item showing the interest selection
    @Composable()
    operator fun invoke(scope: LazyItemScope) {
        // The caller's own list is handed over, so its MutableState entries are shared rather than
        // rebuilt here.
        InterestEdit(this.interests)
    }
}
