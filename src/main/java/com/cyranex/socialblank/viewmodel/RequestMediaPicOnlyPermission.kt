package com.cyranex.socialblank.viewmodel

// Default no-op handler for the media permission request
val RequestMediaPicOnlyPermission: (() -> Unit) -> Unit = { }
