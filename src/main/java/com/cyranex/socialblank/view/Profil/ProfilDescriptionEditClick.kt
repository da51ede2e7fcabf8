/*
 * Click handler object that also navigates MainNav to the editProfil route.
 */
package com.cyranex.socialblank.view.Profil

import com.cyranex.socialblank.controller.MainNav

object ProfilDescriptionEditClick : Function0<Unit> {

    override fun invoke() {

        MainNav.navigate("editProfil")

    }

}
