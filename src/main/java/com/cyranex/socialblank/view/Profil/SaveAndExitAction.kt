/*
 * Stateless callback that only navigates back through MainNav.goBack.
 */
package com.cyranex.socialblank.view.Profil

import com.cyranex.socialblank.controller.MainNav

internal object SaveAndExitAction : () -> Unit {
    override operator fun invoke() {
        MainNav.goBack()
    }
}
