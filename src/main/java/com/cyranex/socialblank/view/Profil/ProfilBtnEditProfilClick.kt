/*
 * Stateless click handler that navigates to the "editProfil" route whenever invoked.
 */
package com.cyranex.socialblank.view.Profil

import com.cyranex.socialblank.controller.MainNav

object ProfilBtnEditProfilClick : Function0<Unit> {
    override fun invoke() {
        MainNav.navigate("editProfil")
    }
}
