package com.cyranex.socialblank.view

/**
 * Holds no state, so a single object serves every caller.
 */
private object MapViewIgnoreIndex : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Ne rien faire pour ignorer cet index
    }
}
