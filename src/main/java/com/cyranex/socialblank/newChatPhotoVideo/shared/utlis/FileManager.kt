/*
 * Builds a fresh absolute path for each capture under filesDir/<directory>, creating the folder
 * first; the file itself is not created here.
 */
package com.cyranex.socialblank.newChatPhotoVideo.shared.utlis

import android.content.Context
import java.io.File

/**
 * Names the files the camera screens write: one new file per capture, in a folder of the app's
 * private storage.
 */
class FileManager(private val context: Context) {
    fun createFile(directory: String, ext: String): String {
        val dir = File(context.filesDir, directory).apply { mkdirs() }
        return File(dir, "${System.currentTimeMillis()}.$ext").absolutePath
    }
}
