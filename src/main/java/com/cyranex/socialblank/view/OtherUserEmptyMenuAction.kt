package com.cyranex.socialblank.view

/**
 * Action vide utilisee quand le menu ne doit rien executer.
 */
internal object OtherUserEmptyMenuAction : () -> Unit {
    /**
     * No-op menu action; shared object, so no new lambda is built.
     */
    override fun invoke() {
    }
}
