/*
 * Logs upload progress as a percentage; for example, 512 of 2048 bytes transferred prints 25.0%.
 */
package com.cyranex.socialblank.viewmodel

import com.google.firebase.storage.UploadTask

object AddAudioToStorageProgress : ((UploadTask.TaskSnapshot) -> Unit) {
    override fun invoke(snapshot: UploadTask.TaskSnapshot) {
        val progress = (100.0 * snapshot.bytesTransferred) / snapshot.totalByteCount
        println("Upload progress: $progress%")
    }

}
