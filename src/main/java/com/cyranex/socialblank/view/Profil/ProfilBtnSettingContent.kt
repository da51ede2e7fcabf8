/*
 * Composable wrapper that renders ProfilSettingView, passing the given profile view model through
 * unchanged.
 */
package com.cyranex.socialblank.view.Profil

import androidx.compose.runtime.Composable
import com.cyranex.socialblank.viewmodel.ProfilViewModel

@Composable
fun ProfilBtnSettingContent(pvm: ProfilViewModel) {
    ProfilSettingView(pvm)
}
