/*
 * Composable wrapper that renders ProfilSettingView with the ProfilViewModel given at
 * construction.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.runtime.Composable
import com.cyranex.socialblank.viewmodel.ProfilViewModel

class ProfilBtnSettingContent(private val pvm: ProfilViewModel) {

    @Composable
    operator fun invoke() {
        ProfilSettingView(pvm)
    }
}
