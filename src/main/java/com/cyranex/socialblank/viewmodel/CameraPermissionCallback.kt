package com.cyranex.socialblank.viewmodel

// Does nothing with the granted callback
internal val CameraPermissionCallback: (() -> Unit) -> Unit
    get() = {
    }
