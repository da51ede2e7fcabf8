package com.cyranex.socialblank

// Intentionally does nothing.
object PhotoLauncherResultCallback : () -> Unit {
    override fun invoke() {}
}
