/*
 * Click handler object that navigates MainNav to the shared editProfil route.
 */
package com.cyranex.socialblank.view.Profil

import com.cyranex.socialblank.controller.MainNav

object ProfilInterestEditClick3 : Function0<Unit> {

    override fun invoke() {

        MainNav.navigate("editProfil")

    }

}
