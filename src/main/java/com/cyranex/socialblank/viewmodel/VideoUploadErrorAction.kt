/*
 * Wraps errorCallback as a no-argument function that simply forwards to it.
 */
package com.cyranex.socialblank.viewmodel

class VideoUploadErrorAction(private val errorCallback: () -> Unit) : () -> Unit {
    override operator fun invoke() {
        errorCallback()
    }

}
