package com.cyranex.socialblank.view

import com.cyranex.socialblank.controller.MainNav

/**
 * L'écouteur clic sur le bouton d'éditeur de profil.
 */
private object BoxNoPicEditProfilClick : (() -> Unit) {
    override fun invoke() {
        // This string must equal the route registered for the profile editor.
        MainNav.navigate("editProfil")
    }
}
