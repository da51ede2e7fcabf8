/*
 * Wraps the profile view model and current user so a lazy list item can render AddPic, passing
 * false as its third argument.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.viewmodel.ProfilViewModel

class AddPicItem(
    private val pvm: ProfilViewModel,
    private val me: User
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        AddPic(pvm, me, false)
    }
}
