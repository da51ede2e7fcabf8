/*
 * Click handler whose invoke does nothing, for places needing a no-action callback.
 */
package com.cyranex.socialblank.view.Profil

object ProfilPicNameNoop : Function0<Unit> {
    override fun invoke() { }
}
