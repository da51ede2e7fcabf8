package com.cyranex.socialblank.view

/**
 * Action vide utilisee quand un clic ne doit rien executer.
 */
internal object OtherUserEmptyAction : () -> Unit {
    /**
     * No-op click action; shared object, so no new lambda is built.
     */
    override fun invoke() {
    }
}
