/*
 * Profile-picture callback that does nothing, for places that require a callback.
 */
package com.cyranex.socialblank.view.Profil

object ProfilPicEmpty : () -> Unit {

    override operator fun invoke() {
        // no action
    }

}
