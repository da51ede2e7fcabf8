package com.cyranex.socialblank.view

// Static lambda class
internal object PlaceBntNoOpAction : Function0<Unit> {
    /**
     * Does nothing; one shared instance serves wherever a callback is required.
     */
    override fun invoke() {}
}
