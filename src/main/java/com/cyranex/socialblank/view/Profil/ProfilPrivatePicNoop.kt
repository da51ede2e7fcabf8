/*
 * Click handler whose invoke does nothing, for places needing a no-action callback.
 */
package com.cyranex.socialblank.view.Profil

object ProfilPrivatePicNoop : Function0<Unit> {
    override fun invoke() { }
}
