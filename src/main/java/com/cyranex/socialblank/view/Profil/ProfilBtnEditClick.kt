/*
 * Click handler object that sends MainNav to the editProfil route.
 */
package com.cyranex.socialblank.view.Profil

import com.cyranex.socialblank.controller.MainNav

object ProfilBtnEditClick : Function0<Unit> {

    override fun invoke() {

        MainNav.navigate("editProfil")

    }

}
