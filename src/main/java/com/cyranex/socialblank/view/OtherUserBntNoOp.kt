package com.cyranex.socialblank.view

/**
 * Gestionnaire de clic, sans effet.
 */
private object OtherUserBntNoOp : (() -> Unit) {
    /**
     * Empty body: a click on this button changes nothing.
     */
    override fun invoke() {}
}
