/*
 * Two shared, reassignable top-level values; the default executor runs tasks one at a time on one
 * background thread, created when these values are first used.
 */
package com.cyranex.socialblank.view

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Where the chat camera (unnamed.CameraXView) writes its captures, and the executor its capture
 * callbacks run on. The chat screens set both before showing the camera; with no directory set,
 * CameraXView uses the app's media folder.
 */
var outputDirectory: File? = null
var cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()
