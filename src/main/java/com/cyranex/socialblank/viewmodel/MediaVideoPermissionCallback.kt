package com.cyranex.socialblank.viewmodel

// Does nothing with the granted callback
internal val MediaVideoPermissionCallback: (() -> Unit) -> Unit
    get() = {
    }
